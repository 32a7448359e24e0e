package com.exception.ecofinder;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import webservices.WebServices;

public class CustomerCareTest extends AppHarness {

	static CustomerCare fill(String name, String email, String tel, String issue, String detail) {
		CustomerCare form = start(CustomerCare.class, click(start(MainActivity.class), R.id.imgbtnicon4));
		EditText[] fields = {form.name, form.email, form.telno, form.issue, form.detail};
		String[] values = {name, email, tel, issue, detail};
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(values[i]);
		}
		return form;
	}

	static int mails() throws Exception {
		// A log file that does not exist yet counts as zero mails.
		return WebServices.MAIL_LOG.exists() ? Files.readAllLines(WebServices.MAIL_LOG.toPath()).size() : 0;
	}

	@Test
	public void aCompleteFormReachesTheMailService() throws Exception {
		int before = mails();
		CustomerCare form = fill("Ana", "ana@example.com", "6645550000", "Precio", "Diesel caro");
		// Checking rd2 is expected to arrive in the mail as "Queja", while the issue field arrives
		// under "auston".
		form.option.check(R.id.rd2);
		click(form, R.id.btnsend);

		assertEquals("Observaciones Enviar \u00c8xito", ShadowToast.getTextOfLatestToast());
		List<String> lines = Files.readAllLines(WebServices.MAIL_LOG.toPath());
		assertEquals(before + 1, lines.size());
		JSONObject mail = new JSONObject(lines.get(lines.size() - 1));
		assertEquals("Ana", mail.getString("nombre"));
		assertEquals("ana@example.com", mail.getString("email"));
		assertEquals("6645550000", mail.getString("tel"));
		assertEquals("Precio", mail.getString("auston"));
		assertEquals("Queja", mail.getString("option"));
		assertEquals("Diesel caro", mail.getString("detail"));

		// Pointing the form at an unreachable host must give the failure toast and add no line to
		// the log.
		form.url = "http://offline.example/webservices/mail.php";
		click(form, R.id.btnsend);
		assertEquals("No se pudieron enviar las observaciones", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, mails());
	}

	@Test
	public void theFirstMissingFieldIsToldAndNothingIsSent() throws Exception {
		int before = mails();
		// Each row holds the five field values and the expected toast. Every field before the
		// faulty one is valid, so the toast names the first field that fails. For example, the
		// fourth row leaves tel, issue and detail empty, but only the tel message is expected.
		String[][] cases = {
			{" ", "ana@example.com", "1", "x", "y", "Por favor escriba el nombre correct"},
			{"Ana", "ana@", "1", "x", "y", "inv\u00b7lido Email"},
			{"Ana", " ana@example.com", "1", "x", "y", "inv\u00b7lido Email"},
			{"Ana", "ana@example.com", "", "", "", "No v\u00b7lido Tel"},
			{"Ana", "ana@example.com", "1", "", "", "Por favor, Tipo Issue"},
			{"Ana", "ana@example.com", "1", "x", " ", "Por favor escriba alg\u02d9n detalle"},
		};
		for (String[] c : cases) {
			CustomerCare form = fill(c[0], c[1], c[2], c[3], c[4]);
			form.option.check(R.id.rd1);
			click(form, R.id.btnsend);
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(before, mails());
	}

	@Test
	public void withNoOptionCheckedNothingIsSentAndOneIsAskedFor() throws Exception {
		int before = mails();
		// Unlike in the other tests, no option is checked before sending.
		click(fill("Ana", "ana@example.com", "1", "x", "y"), R.id.btnsend);
		assertEquals("Por favor elija una opci\u00f3n", ShadowToast.getTextOfLatestToast());
		assertEquals(before, mails());
	}
}
