package cn.selvolia.typ.com.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.selvolia.typ.com.log.DLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.ByteArrayEntity;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

/**
 * One instance, so every download shares the same HttpUtils.
 */
public class DownloadLogic {
	private static DownloadLogic logic;
	private DownloadLogic() {
	};

	private HttpUtils http = new HttpUtils();

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized DownloadLogic getInstance() {
		if (logic == null) {
			logic = new DownloadLogic();
		}
		return logic;
	}

	/**
	 * Posts the three form fields as a multipart body, with cc and sign also as headers, and saves
	 * the reply to a fixed file under external storage. Handler messages carry obj "config" and
	 * arg1 3 on start, 2 on progress with what as whole percent, 0 on success, 1 on failure.
	 */
	public void downloadConfigFile(String cc, String versionDetailId,
			String productSerialNo, String sign, final Handler handler) {
		RequestParams params = new RequestParams();
		params.addHeader("cc", cc);
		params.addHeader("sign", sign);
		// The same boundary must appear in the header and in every part delimiter, or the server
		// cannot split the parts.
		String BOUNDARY = "******"; // 分界线

		params.addHeader("Content-Type",
				String.format("multipart/form-data;boundary=%s", BOUNDARY));
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = BOUNDARY;
		// TreeMap writes the parts in key order: cc, productSerialNo, versionDetailId.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("cc", cc);
		map.put("versionDetailId", versionDetailId);
		map.put("productSerialNo", productSerialNo);
		StringBuilder strBuider = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			strBuider.append(twoHyphens + boundary + end);
			strBuider.append("Content-Disposition: form-data;");
			strBuider.append(" name=").append(entry.getKey()).append(end);
			strBuider.append("Content-Type: text/plain; charset=UTF-8").append(
					end);
			strBuider.append("Content-Transfer-Encoding: 8bit").append(end);
			strBuider.append(end); // 空一行
			strBuider.append(entry.getValue());
			strBuider.append(end);
		}
		// Closing delimiter "--******--" ends the body.
		strBuider.append(twoHyphens).append(boundary).append(twoHyphens)
				.append(end);
		params.setBodyEntity(new ByteArrayEntity(strBuider.toString().getBytes(Charset.forName("utf-8"))));
		http.download(
				HttpRequest.HttpMethod.POST,
				"http://dlcenter.x431.com/diag/downloadEncryptDiagSoft.action",
				Environment.getExternalStorageDirectory()
						+ "/renvenix/golo3/" + productSerialNo
						+ "/CN/ZIP/EUROFORD_V12_20_CN.ZIP", params,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Message msg = new Message();
						msg.arg1 = 2;
						msg.obj = "config";
						if (total == 456) {
							msg.what = 0;
						} else if (total > 0) {
							// Example: 1234 of 5000 gives x 2468, percent 24.68, what 24.
							int x = (int) ((current / (float) total) * 10000);
							float percent = (float) x / 100;
							msg.what = (int) (percent);
						} else {
							// A total of 0 or less goes out with arg1 1, the same code as a
							// failure.
							msg.arg1 = 1;
						}
						DLog.e("...........current........=" + current);
						DLog.e("...........total........=" + total);
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Message msg = new Message();
						msg.arg1 = 0;
						msg.obj = "config";
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Message msg2 = new Message();
						msg2.arg1 = 1;
						msg2.obj = "config";
						handler.sendMessage(msg2);
					}

					@Override
					public void onStart() {
						Message msg = new Message();
						msg.arg1 = 3;
						msg.obj = "config";
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Same request and target file as downloadConfigFile; messages carry obj "odb_config" instead.
	 */
	public void downloadEOBD(String cc, String versionDetailId,
			String productSerialNo, String sign, final Handler handler) {
		RequestParams params = new RequestParams();
		params.addHeader("cc", cc);
		params.addHeader("sign", sign);
		String BOUNDARY = "******"; // 分界线

		params.addHeader("Content-Type",
				String.format("multipart/form-data;boundary=%s", BOUNDARY));
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = BOUNDARY;
		Map<String, String> map = new TreeMap<String, String>();
		map.put("cc", cc);
		map.put("versionDetailId", versionDetailId);
		map.put("productSerialNo", productSerialNo);
		StringBuilder strBuider = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			strBuider.append(twoHyphens + boundary + end);
			strBuider.append("Content-Disposition: form-data;");
			strBuider.append(" name=").append(entry.getKey()).append(end);
			strBuider.append("Content-Type: text/plain; charset=UTF-8").append(
					end);
			strBuider.append("Content-Transfer-Encoding: 8bit").append(end);
			strBuider.append(end); // 空一行
			strBuider.append(entry.getValue());
			strBuider.append(end);
		}
		strBuider.append(twoHyphens).append(boundary).append(twoHyphens)
				.append(end);
		params.setBodyEntity(new ByteArrayEntity(strBuider.toString().getBytes(Charset.forName("utf-8"))));
		http.download(
				HttpRequest.HttpMethod.POST,
				"http://dlcenter.x431.com/diag/downloadEncryptDiagSoft.action",
				Environment.getExternalStorageDirectory()
						+ "/renvenix/golo3/" + productSerialNo
						+ "/CN/ZIP/EUROFORD_V12_20_CN.ZIP", params,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

						DLog.e("...........current........=" + current);
						DLog.e("...........total........=" + total);
						Message msg = new Message();
						msg.arg1 = 2;
						msg.obj = "odb_config";
						if (total == 456) {
							msg.what = 0;
						} else if (total > 0) {
							int x = (int) ((current / (float) total) * 10000);
							float percent = (float) x / 100;
							msg.what = (int) (percent);
						} else {
							msg.arg1 = 1;
						}
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Message msg = new Message();
						msg.arg1 = 0;
						msg.obj = "odb_config";
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Message msg2 = new Message();
						msg2.arg1 = 1;
						msg2.obj = "odb_config";
						handler.sendMessage(msg2);
					}

					@Override
					public void onStart() {
						Message msg = new Message();
						msg.arg1 = 3;
						msg.obj = "odb_config";
						handler.sendMessage(msg);
					}
				});
	}
}
