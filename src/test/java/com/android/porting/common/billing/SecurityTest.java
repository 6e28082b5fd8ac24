/*
 * Checks Security's purchase verification with freshly generated RSA key pairs. The public half of
 * one pair is installed as the verifying key, and data strings carrying a nonce from generateNonce
 * are signed with SHA1withRSA. Each verifyPurchase result is then compared with what the test
 * expects. The key is static state, so dropKey clears it after every test and later tests never
 * see it.
 */
package com.android.porting.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Security.VerifiedPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	/**
	 * Runs after each test whether it passed or failed, so a test that stops early still leaves no
	 * key behind.
	 */
	@After
	public void dropKey() {
		Security.setPublickey(null);
	}

	/**
	 * Builds a payload with one order whose purchaseState is the given number; for example,
	 * data(7, 2) carries nonce 7 and purchaseState 2, which the test expects to read back as
	 * REFUNDED.
	 */
	private static String data(long nonce, int state) {
		return "{\"nonce\":" + nonce + ",\"orders\":[{\"productId\":\"unlock\",\"orderId\":\"o1\",\"purchaseTime\":5,\"purchaseState\":" + state + "}]}";
	}

	/**
	 * Signs the UTF-8 bytes of data and returns the signature in standard Base64, the same text
	 * form the public key is installed in.
	 */
	private static String sign(PrivateKey key, String data) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(key);
		s.update(data.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(s.sign());
	}

	@Test
	public void onlyDataSignedWithTheKeyAndAKnownNonceReportsAPurchase() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair mine = g.generateKeyPair();
		// Two independent pairs: only mine's public key is installed, so other's signatures must
		// be rejected.
		KeyPair other = g.generateKeyPair();
		Security.setPublickey(Base64.getEncoder().encodeToString(mine.getPublic().getEncoded()));

		// unsigned: a purchased order is dropped, a refund still comes through
		long n = Security.generateNonce();
		// An empty signature here, and a null one next, give an empty list for a purchased order
		// (state 0), yet a state-2 order is still reported; each case takes a new nonce.
		assertEquals(0, Security.verifyPurchase(data(n, 0), "").size());
		n = Security.generateNonce();
		List<VerifiedPurchase> refund = Security.verifyPurchase(data(n, 2), null);
		assertEquals(PurchaseState.REFUNDED, refund.get(0).purchaseState);

		n = Security.generateNonce();
		// Each null result is a rejection: the wrong key, a signature over different data, a nonce
		// other than the one just generated (n + 1), and correctly signed text that is not JSON.
		assertNull(Security.verifyPurchase(data(n, 0), sign(other.getPrivate(), data(n, 0))));
		assertNull(Security.verifyPurchase(data(n, 0), sign(mine.getPrivate(), data(n + 1, 0))));
		assertNull(Security.verifyPurchase(data(n + 1, 0), sign(mine.getPrivate(), data(n + 1, 0))));
		assertNull(Security.verifyPurchase("not json", sign(mine.getPrivate(), "not json")));

		// A matching key, signature and generated nonce give one VerifiedPurchase whose fields are
		// read from the order object.
		List<VerifiedPurchase> ok = Security.verifyPurchase(data(n, 0), sign(mine.getPrivate(), data(n, 0)));
		assertEquals(1, ok.size());
		assertEquals(PurchaseState.PURCHASED, ok.get(0).purchaseState);
		assertEquals("unlock", ok.get(0).productId);
		assertEquals(5, ok.get(0).purchaseTime);
		// a nonce answers once
		assertNull(Security.verifyPurchase(data(n, 0), sign(mine.getPrivate(), data(n, 0))));

		// With the key cleared, even correctly signed data with a fresh nonce is rejected.
		Security.setPublickey(null);
		n = Security.generateNonce();
		assertNull(Security.verifyPurchase(data(n, 0), sign(mine.getPrivate(), data(n, 0))));
	}
}
