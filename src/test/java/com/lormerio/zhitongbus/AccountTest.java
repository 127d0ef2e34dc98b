/*
 * Checks that a login fills Account with the parent's children and their tokens, and that clearing
 * the in-memory account and reading the database restores them. Also checks that the shared
 * preferences helper starts with no stored values.
 */
package com.lormerio.zhitongbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lormerio.core.library.util.CoreSPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {

	@Test
	public void childrenAndTheirTokensFollowTheLoginAndTheDatabase() {
		signIn();
		Account account = Account.getInstance();
		assertArrayEquals(new Object[] { 2001, 2002 }, account.getStudentIDsArray());
		assertEquals("s2002-token", account.getTokenByStudentID(2002));
		assertNull(account.getTokenByStudentID(2003));
		assertEquals("李小红", account.queryStudentNameByStudentID(2002));
		// The load-time key is the parent ID, an underscore, then the children's IDs joined by
		// commas.
		assertEquals("1001_2001,2002", account.getLoadTimeData());

		// a later start reads the last login back from the database
		Context context = RuntimeEnvironment.getApplication();
		// Clearing both fields makes the tokens below come from the stored login, not from memory.
		account.setParent(null);
		account.setStudents(null);
		account.queryLastLoginParent(context);
		account.queryChildByParentID(context);
		assertEquals("p1001-token", account.getToken());
		assertEquals("s2001-token", account.getTokenByStudentID(2001));
	}

	@Test
	public void preferencesStartEmpty() {
		// AppTest clears this singleton before each test, so no value stored by an earlier test is
		// visible here.
		CoreSPUtil sp = CoreSPUtil.getInstance(RuntimeEnvironment.getApplication());
		assertNull(sp.getString("any"));
		assertFalse(sp.getBoolean("any"));
		assertEquals(0, sp.getInteger("any"));
	}
}
