/*
 * Wraps one private SharedPreferences file with a single Editor that is made in the constructor
 * and shared by every write. The getters read session strings and return "" when the key is
 * missing. saveBoolean and clearSession write through the shared editor and commit synchronously.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.interceptor.HelperUtil2;

/**
 * The lint check is suppressed because the editor is kept in a field and committed in other
 * methods.
 */
@SuppressLint("CommitPrefEdits")
public final class PrefsStore
{

	public final SharedPreferences prefs;

	public final SharedPreferences.Editor editor;

	public final String getAccountNumber() {
		return this.prefs.getString("rPrefsAccountNumber", "");
	}

	public final String getEmail() {
		return this.prefs.getString("rPrefsEmail", "");
	}

	public final String getMemberType() {
		return this.prefs.getString("rPrefsMemberType", "");
	}

	public final String getToken() {
		return this.prefs.getString("rPrefsToken", "");
	}

	public final String getVaAccount() {
		return this.prefs.getString("rPrefsVAAccount", "");
	}


	/**
	 * commit() runs even when the value is skipped, which also writes any change still pending on
	 * the shared editor.
	 */
	public final void saveBoolean(String fieldName, Boolean value) {
		if (HelperUtil2.isNotEmpty(value)) {
			this.editor.putBoolean(fieldName, value);
		}

		this.editor.commit();
	}

	/**
	 * Removes ten session keys and commits after each one; each commit's result is ignored, so a
	 * failed commit does not stop the later removals.
	 */
	public final void clearSession()
	{
		editor.remove("rPrefsToken");
		editor.commit();
		editor.remove("rPrefsMemberType");
		editor.commit();
		editor.remove("rPrefsCheckoutID");
		editor.commit();
		editor.remove("rPrefsAccountNumber");
		editor.commit();
		editor.remove("rPrefsVAAccount");
		editor.commit();
		editor.remove("rPrefsLoginSource");
		editor.commit();
		editor.remove("rPrefsEmail");
		editor.commit();
		editor.remove("rPrefsChangePassword");
		editor.commit();
		editor.remove("rPrefsChangePasswordEmail");
		editor.commit();
		editor.remove("eshopWebSSOUrl");
		editor.commit();
	}

	public PrefsStore(Context context, String fileName)
	{
		// MODE_PRIVATE makes the file readable only by this app.
		this.prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

}
