package com.exception.ecofinder.helperclasses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a web service's JSON answer and hands back the array under one key.
 */
public class MyJSONParser {

	/**
	 * Reads the whole stream. Returns null when the body is not a JSON object or has no array
	 * under key.
	 */
	public JSONArray getJSONFromStream(InputStream is, String key) throws IOException
	{
		BufferedReader reader=new BufferedReader(new InputStreamReader(is,"UTF-8"));
		StringBuilder sb=new StringBuilder();
		String line;
		while((line=reader.readLine())!=null)
		{
			sb.append(line).append('\n');
		}
		reader.close();
		try
		{
			return new JSONObject(sb.toString()).getJSONArray(key);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
