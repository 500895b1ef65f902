/*
 * Opens three info pages from the new-card pay page and checks each WebView's last loaded URL
 * against the gateway's web address. open() resets page to the pay page before every click,
 * because next() replaces page with the page just opened.
 */
package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.ViewIds;

import org.junit.Test;

import app.bank.pay.AgreementPage;
import app.bank.pay.BankListPage;
import app.bank.pay.WebViewFragment;

/** Jobs: the agreement, supported-bank and help pages open from the pay page and load the gateway's pages. */
public class InfoPagesTest extends PayTestBase {
	String open(BaseActivity payMain, int link, Class<?> expected) {
		page = payMain;
		click(link);
		BaseActivity opened = next(payMain);
		assertTrue(expected.isInstance(opened.getPage()));
		return shadowOf((WebView) opened.findViewById(ViewIds.viewId100200)).getLastLoadedUrl();
	}

	@Test
	public void agreementBanksAndHelpPagesLoadFromTheGateway() {
		pay("u-info-1", "", "");
		BaseActivity payMain = awaitNext(page);
		type(ViewIds.viewId100103, "6225880000000031");
		await(() -> view(ViewIds.viewId100106).isShown());
		assertTrue(open(payMain, ViewIds.viewId100122, AgreementPage.class).startsWith(gateway.webUrl() + "/agreement"));
		// The bank-list URL carries pro_id=10 and the merchant's partner id.
		assertTrue(open(payMain, ViewIds.viewId100126, BankListPage.class).startsWith(gateway.webUrl() + "/bank_list.html?pro_id=10&oid_partener=" + PARTNER));
		String help = open(payMain, ViewIds.viewId100105, WebViewFragment.class);
		// The URL is passed as the failure message, so a wrong help address is printed.
		assertTrue(help, help.startsWith(gateway.webUrl() + "/llpayh5/bank_list.html?token="));
		assertEquals(true, help.endsWith("&hashcode=103080000"));
	}
}
