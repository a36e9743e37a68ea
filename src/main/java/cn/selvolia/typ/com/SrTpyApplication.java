/*
 * Sets up state shared across the whole process. On create it stores itself and its context in
 * statics, starts the Baidu map SDK, and parses the account JSON from a raw resource into a
 * LoginDomain. Screens then read that account through getInstance. The prompt list stays null
 * until some caller stores one with setPromptDomains.
 */
package cn.selvolia.typ.com;

import android.app.Application;
import android.content.Context;

import cn.selvolia.typ.com.domain.AlarmPromptDomain;
import cn.selvolia.typ.com.domain.LoginDomain;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The application: holds the signed-in account and the prompts the dashboard last fetched.
 * The sign-in service is not part of this app; the account is the settings file res/raw/account.json,
 * read at start.
 */
public class SrTpyApplication extends Application {
	public static Context mContext;
	public static String Develop_ID = "YOUR_DEVELOP_ID";
	public static String Develop_Key = "YOUR_APP_SECRET";
	private static SrTpyApplication instance;
	private LoginDomain mLoginDomain;
	private List<AlarmPromptDomain> promptDomains;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance returns this object from any later call; it is
		// null until onCreate runs.
		instance = this;
		mContext = getApplicationContext();
		SDKInitializer.initialize(mContext);
		// A missing or unreadable resource ends here with the IllegalStateException thrown by
		// readRaw, so start-up fails instead of going on without an account.
		mLoginDomain = JSON.parseObject(readRaw(R.raw.account), LoginDomain.class);
	}

	public static SrTpyApplication getInstance() {
		return instance;
	}

	public LoginDomain getmLoginDomain() {
		return mLoginDomain;
	}

	public List<AlarmPromptDomain> getPromptDomains() {
		return promptDomains;
	}

	public void setPromptDomains(List<AlarmPromptDomain> promptDomains) {
		this.promptDomains = promptDomains;
	}

	/**
	 * Reads the whole resource in 1 KB chunks and decodes it as UTF-8; a 2500-byte file takes
	 * three reads of 1024, 1024 and 452 bytes.
	 */
	private String readRaw(int id) {
		try (InputStream in = getResources().openRawResource(id)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
