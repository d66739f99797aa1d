/*
 * Uploads images with form fields through one AsyncHttpClient per instance, whose identity and
 * location headers are fixed when the instance is built. Each public upload method picks an
 * endpoint and delegates to an uploadImage or uploadImageCover variant. That variant starts a new
 * thread, which re-encodes images through getImagePath and fills a RequestParams. The thread then
 * sends mHandler an UploadImageBean with what 0, or, if preparation threw, the httpFlag with what
 * 1. mHandler runs the POST and reports start, finish, error and success to the
 * HttpActionListener, each tagged with the caller's httpFlag so one listener can tell requests
 * apart.
 */
package com.belronia.app.android.http;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pami.listener.HttpActionListener;
import com.pami.utils.BitmapUtils;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.belronia.app.android.Constants;
import com.belronia.app.android.beans.UploadImageBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.utils.HttpRequestUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageUpLoader {

		private Context mContext = null;
		/**
		 * Every request from this instance carries the headers set in the constructor.
		 */
		private AsyncHttpClient client;
		/**
		 * Receives every start, finish, error and success callback, keyed by the httpFlag passed
		 * to the upload call.
		 */
		private HttpActionListener actionHandle;

		public ImageUpLoader(Context context,HttpActionListener actionHandle) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			this.client = new AsyncHttpClient();
			// The timeout is in milliseconds, so 40000 gives each request 40 seconds.
			this.client.setTimeout(40000);
			this.client.addHeader("aid", "YOUR_APP_ID");
			this.client.addHeader("hid", tm.getDeviceId());
			// Header values are read from UserInfo once, here, so later changes to the user or
			// location reach only loaders built afterwards. Empty fields fall back to fixed
			// defaults, such as "255" for la and lo and "-2" for dev.
			this.client.addHeader("user", (TextUtils.isEmpty(UserInfo.getInstance().getUsername()) ? "" : UserInfo.getInstance().getUsername()));
			this.client.addHeader("la", (TextUtils.isEmpty(UserInfo.getInstance().getLa()) ? "255" : UserInfo.getInstance().getLa()));
			this.client.addHeader("lo", (TextUtils.isEmpty(UserInfo.getInstance().getLo()) ? "255" : UserInfo.getInstance().getLo()));
			this.client.addHeader("alt", (TextUtils.isEmpty(UserInfo.getInstance().getAlt()) ? "0" : UserInfo.getInstance().getAlt()));
			this.client.addHeader("vcode", (TextUtils.isEmpty(UserInfo.getInstance().getvCode()) ? "0" :  UserInfo.getInstance().getvCode()));
			// pro carries the decimal permission code from getUsesPermission.
			this.client.addHeader("pro", getUsesPermission(context));
			this.client.addHeader("dev", TextUtils.isEmpty(UserInfo.getInstance().getAccuracy()) ? "-2" : UserInfo.getInstance().getAccuracy());
			this.actionHandle = actionHandle;
			this.mContext = context;

		}


	// Encodes the granted permissions as a binary string and returns it as a decimal number.
	private String getUsesPermission(Context context) {
		StringBuffer sb = new StringBuffer();
		PackageManager pm=context.getPackageManager();
		boolean permissionRecordAudio= (PackageManager.PERMISSION_GRANTED==pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()));
		boolean permissionFineLocation= (PackageManager.PERMISSION_GRANTED==pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()));
		boolean permissionCoarseLocation= (PackageManager.PERMISSION_GRANTED==pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()));
		boolean permissionReadContacts= (PackageManager.PERMISSION_GRANTED==pm.checkPermission(Manifest.permission.READ_CONTACTS, context.getPackageName()));
		// Bits are built most significant first: two fixed 0s, two location bits, two audio bits,
		// one contacts bit and a fixed trailing 1, eight bits in all.
		sb.append("0");
		sb.append("0");
		// Either fine or coarse location is enough, and it sets both location bits.
		if (permissionFineLocation || permissionCoarseLocation){
			sb.append("1");
			sb.append("1");
		} else {
			sb.append("0");
			sb.append("0");
		}
		if (permissionRecordAudio) {
			sb.append("1");
			sb.append("1");
		} else {
			sb.append("0");
			sb.append("0");
		}
		if (permissionReadContacts) {
			sb.append("1");
		} else {
			sb.append("0");
		}
		sb.append("1");
		MLog.e("devDebug", "-------->" + sb.toString() + "   ,   " + Integer.parseInt(sb.toString(), 2));
		// With location and contacts granted but not audio, the string is 00110011, which parses
		// to 51. With nothing granted it is 00000001, which gives 1. The result is therefore
		// always odd and lies between 1 and 63.
		return Integer.parseInt(sb.toString(), 2) + "";
	}

	public void cancelRequests() {
		// Passes mContext, so only the requests the client tracks for this context are cancelled;
		// true lets running requests be interrupted.
		this.client.cancelRequests(mContext, true);
	}

	public void cancelAllRequests() {
		// Cancels every request of this client, whatever its context.
		this.client.cancelAllRequests(true);
	}

    public void register(final String httpFlag, File file, ArrayMap<String, String> map, boolean isCompress) throws Exception {
        // Registration posts the image as "file" plus the form fields, with action=Submit appended
        // to the API address.
        this.uploadImage(httpFlag, HttpRequestUtils.getUrl("Api", "Users", "reg") + "&action=Submit", file, map, isCompress);
    }

    public void modifyUserAvatar(final String httpFlag, File file, ArrayMap<String, String> map, boolean isCompress) throws Exception {
        this.uploadImage(httpFlag, HttpRequestUtils.getUrl("Api", "Users", "update_avatar"), file, map, isCompress);
    }



	public void modifyTribeAvatar(final String httpFlag, File file, ArrayMap<String, String> map, boolean isCompress) throws Exception {
		// Group covers go through uploadImageCover, so the image field is named "cover" and map
		// must not be null.
		this.uploadImageCover(httpFlag, HttpRequestUtils.getUrl("Api", "Group", "edit_cover"), file, map, isCompress);
	}



	
	public void appleLocationPeople(String httpFlag,List<File> files,File[] arrFiles,ArrayMap<String,Object> map,boolean isCompress)throws Exception{
		// Covers and the identity images go through the variant that takes a list and an array,
		// which sets their field names.
		this.uploadImage(httpFlag, HttpRequestUtils.getUrl("Api", "Guides", "apply")+"&action=Sub&",files,arrFiles,map,isCompress);
	}

	public void uploadImage(final String httpFlag, File file, ArrayMap<String, String> map, boolean isCompress)throws Exception{
		this.uploadImage(httpFlag, "http://io.uploads.example/api/fileupload", file, map, isCompress);

	}

	/**
	 * The work runs on a new thread because re-encoding images is slow; the caller returns at once
	 * and learns the outcome only through actionHandle.
	 */
	public void uploadImage(final String httpFlag, final String url, File file, ArrayMap<String, String> map, boolean isCompress)throws Exception{
		final File filesList = file;
		final ArrayMap<String, String> maps = map;
		final boolean compress = isCompress;
		new Thread() {
			public void run() {
				try {
					RequestParams params = new RequestParams();
					// A null or empty map sends no extra fields.
					if (maps != null && !maps.isEmpty()) {
						for (String key : maps.keySet()) {
							params.put(key, maps.get(key));
						}
					}
					// With compress on, the file is always re-encoded. Otherwise only files over
					// 150 bytes are, so a 100-byte file is sent untouched while a 2 MB photo
					// passes through getImagePath.
					if (compress) {
						File files = getImagePath(filesList.getAbsolutePath());
						params.put("file", files);
					} else {
						if (filesList.length() > 150) {
							params.put("file", getImagePath(filesList.getAbsolutePath()));
						} else {
							params.put("file", filesList);
						}
					}

					UploadImageBean bean = new UploadImageBean();
					bean.setParams(params);
					bean.setUrl(url);
					bean.setHttpFlag(httpFlag);
					// The prepared params travel inside the message because the POST is started
					// from mHandler's thread.
					Message msg = mHandler.obtainMessage();
					msg.obj = bean;
					msg.what = 0;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(1, httpFlag).sendToTarget();
				}
			}

		}.start();
	}

	public void uploadImageCover(final String httpFlag, final String url, File file, ArrayMap<String, String> map, boolean isCompress)throws Exception{
		final File filesList = file;
		final ArrayMap<String, String> maps = map;
		final boolean compress = isCompress;
		new Thread() {
			public void run() {
				try {
					RequestParams params = new RequestParams();
					// Unlike uploadImage, this loop has no null check, so a null map throws and
					// ends in the what 1 path.
					for (String key : maps.keySet()) {
						params.put(key, maps.get(key));
					}
					// The re-encoding rule matches uploadImage, but the image goes under "cover".
					if (compress) {
						params.put("cover",getImagePath(filesList.getAbsolutePath()));
					} else {
						if (filesList.length() > 150) {
							params.put("cover", getImagePath(filesList.getAbsolutePath()));
						} else {
							params.put("cover", filesList);
						}
					}

					UploadImageBean bean = new UploadImageBean();
					bean.setParams(params);
					bean.setUrl(url);
					bean.setHttpFlag(httpFlag);
					Message msg = mHandler.obtainMessage();
					msg.obj = bean;
					msg.what = 0;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(1, httpFlag).sendToTarget();
				}
			}

		}.start();
	}

	public void uploadTravelsImage(String httpFlag,List<File> files,ArrayMap<String, Object> map,boolean isCompress)throws Exception{
		// Travel images use the list variant, so all files go under "file[]".
		uploadImage(httpFlag, "http://io.uploads.example/api/travels", files, map, isCompress);
	}
	public void sendTravelComment(String httpFlag,List<File> files,ArrayMap<String, Object> map)throws Exception{
		// Comments never force compression, so only files over 150 bytes are re-encoded.
		uploadImage(httpFlag, "http://io.uploads.example/api/travels", files, map, false);
	}

	public void uploadApplyMasterImage(String httpFlag,List<File> card,List<File> guide,List<File> driving, ArrayMap<String, Object> map, boolean isCompress) throws Exception {
		// Each key becomes the field name for its list, for example file[card][] for card. HashMap
		// iteration leaves the order of these fields unspecified. All three lists must be
		// non-null, or the upload thread fails into the what 1 path.
		Map<String, List<File>> files = new HashMap<String, List<File>>();
		files.put("file[card][]", card);
		files.put("file[guide][]", guide);
		files.put("file[driving][]", driving);
		uploadImage(httpFlag, "http://io.uploads.example/api/v", files, map, isCompress);
	}

	public void uploadImage(String httpFlag,List<File> files,ArrayMap<String, Object> map,boolean isCompress)throws Exception{
		uploadImage(httpFlag, "http://io.uploads.example/api/fileupload", files, map, isCompress);
	}
	
	public void uploadImage(final String httpFlag, final String url, List<File> filesList, ArrayMap<String, Object> map, boolean isCompress)throws Exception{
		final List<File> files = filesList;
		final ArrayMap<String, Object> maps = map;
		final boolean compress = isCompress;
        new Thread() {
        	public void run() {
        		try {
                	RequestParams params = new RequestParams();
                	// maps must be non-null. files may be null or empty, in which case the POST
                	// carries only the fields.
                	for (String key : maps.keySet()) {
                		params.put(key, maps.get(key));
                	}
                	File[] fileArr ;
                	if (files != null && !files.isEmpty()) {
                		// Each slot holds either the caller's file or its re-encoded copy, so
                		// fileArr keeps the caller's order; three files give "file[]" three
                		// entries.
                		fileArr = new File[files.size()];
                		for (int i=0; i<files.size(); i++) {
                			if (compress) {
								fileArr[i] = getImagePath(files.get(i).getAbsolutePath());
							} else {
								if (files.get(i).length() > 150) {
									fileArr[i] = getImagePath(files.get(i).getAbsolutePath());
								} else {
									fileArr[i] = files.get(i);
								}
							}
                		}
                		params.put("file[]", fileArr);
                	}

                	UploadImageBean bean = new UploadImageBean();
                	bean.setHttpFlag(httpFlag);
                	bean.setParams(params);
                	bean.setUrl(url);
                	Message msg = mHandler.obtainMessage();
                	msg.what = 0;
                    msg.obj = bean;
                    mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(1, httpFlag).sendToTarget();
				}
        	}
        	
        }.start();
        
	}

	public void uploadImage(final String httpFlag,final String url,Map<String,List<File>> filesMapList,ArrayMap<String,Object> map,boolean isCompress)throws Exception{

		final Map<String,List<File>> files = filesMapList;
		final ArrayMap<String,Object> maps = map;
		final boolean compress = isCompress;
		new Thread(){
			public void run() {
				try {
					RequestParams params = new RequestParams();
					for (String key : maps.keySet()) {
						params.put(key,maps.get(key));
					}

					// A null or empty map of lists posts only the fields, while a null list under
					// any key throws.
					if (files != null && !files.isEmpty()){
                           Set<String> set = files.keySet();
                           Iterator<String> ii = set.iterator();
						String key;
						while(ii.hasNext()){
							  key=ii.next();
							  List<File> filesList = files.get(key);
							  File[] fileArr = new File[filesList.size()];
							for (int i=0; i<filesList.size(); i++) {
								if (compress) {
									fileArr[i] = getImagePath(filesList.get(i).getAbsolutePath());
								} else {
									if (filesList.get(i).length() > 150) {
										fileArr[i] = getImagePath(filesList.get(i).getAbsolutePath());
									} else {
										fileArr[i] = filesList.get(i);
									}
								}
							}
							params.put(key,fileArr);
						}
					}

					UploadImageBean bean = new UploadImageBean();
					bean.setHttpFlag(httpFlag);
					bean.setParams(params);
					bean.setUrl(url);
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					msg.obj = bean;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(1, httpFlag).sendToTarget();
				}
			}
		}.start();

	}
	/**
	 * Sends covers as cover0, cover1 and so on with cover_count, and the identity images under
	 * fixed names chosen by their index in arrFiles.
	 */
	public void uploadImage(final String httpFlag,final String url,List<File> filesList,final File[] arrFiles,ArrayMap<String,Object> map,boolean isCompress)throws Exception{

		final List<File> files = filesList;
		final ArrayMap<String,Object> maps = map;
		final boolean compress = isCompress;
		new Thread(){
			public void run() {
				try {
					RequestParams params = new RequestParams();
					for (String key : maps.keySet()) {
						params.put(key,maps.get(key));
					}

					if (files != null && !files.isEmpty()){
						// cover_count tells the receiver how many coverN fields to read; two files
						// give cover_count 2 with cover0 and cover1.
						params.put("cover_count", files.size());
						for (int i=0; i<files.size(); i++) {
							if (compress) {
								params.put("cover"+i, getImagePath(files.get(i).getAbsolutePath()));
							} else {
								if (files.get(i).length() > 150) {
									File uploadFile = getImagePath(files.get(i).getAbsolutePath());
									MLog.e("img", " 文件大小 "+uploadFile.length()+"----------名称----->"+uploadFile.getAbsolutePath());
									params.put("cover"+i, uploadFile);
								} else {
									params.put("cover"+i, files.get(i));
								}
							}
						}	
					}
					if (arrFiles != null&&arrFiles.length!=0) {
						// This branch reads indices 0 to 5 directly, so arrFiles needs at least
						// six entries; fewer throws and ends in the what 1 path.
						if (compress) {
							params.put("idcard", getImagePath(arrFiles[0].getAbsolutePath()));
							params.put("idcard2", getImagePath(arrFiles[1].getAbsolutePath()));
							params.put("tourCard", getImagePath(arrFiles[2].getAbsolutePath()));
							params.put("tourCard2", getImagePath(arrFiles[3].getAbsolutePath()));
							params.put("carPicture", getImagePath(arrFiles[4].getAbsolutePath()));
							params.put("carPicture2", getImagePath(arrFiles[5].getAbsolutePath()));
						} else {
							for (int i = 0; i < arrFiles.length; i++) {
								if (arrFiles[i].length() > 150) {
									File file = getImagePath(arrFiles[i].getAbsolutePath());
									// Indices 0 to 5 map in order to idcard, idcard2, tourCard,
									// tourCard2, carPicture and carPicture2. Entries past index 5
									// match no case and are not sent.
									switch (i) {
										case 0:
											params.put("idcard", file);
											break;
										case 1:
											params.put("idcard2", file);
											break;
										case 2:
											params.put("tourCard", file);
											break;
										case 3:
											params.put("tourCard2", file);
											break;
										case 4:
											params.put("carPicture", file);
											break;
										case 5:
											params.put("carPicture2", file);
											break;
									}
								} else {
									switch (i) {
										case 0:
											params.put("idcard1", arrFiles[i]);
											break;
										case 1:
											params.put("idcard2", arrFiles[i]);
											break;
										case 2:
											params.put("tourCard1", arrFiles[i]);
											break;
										case 3:
											params.put("tourCard2", arrFiles[i]);
											break;
										case 4:
											params.put("carPicture1", arrFiles[i]);
											break;
										case 5:
											params.put("carPicture2", arrFiles[i]);
											break;
									}
								}
							}
						}
						UploadImageBean bean = new UploadImageBean();
						bean.setHttpFlag(httpFlag);
						bean.setParams(params);
						bean.setUrl(url);
						Message msg = mHandler.obtainMessage();
						msg.what = 0;
						msg.obj = bean;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(1, httpFlag).sendToTarget();
				}
			}
		}.start();

	}

	/**
	 * Built without a Looper, so it handles messages on the thread that created this
	 * ImageUpLoader; that thread must have a Looper, normally the main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					final UploadImageBean bean = (UploadImageBean)msg.obj;
					MLog.e("ImageUpLoader开始上传", "地址==>"+bean.getUrl() +"参数==>"+bean.getParams());
					// A new response handler is made for each request and captures bean, so each
					// callback reports the right httpFlag.
					client.post(bean.getUrl(),bean.getParams(),new AsyncHttpResponseHandler(){

						@Override
						public void onStart() {
							super.onStart();
							actionHandle.handleActionStart(bean.getHttpFlag(), null);
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							actionHandle.handleActionFinish(bean.getHttpFlag(), null);
						}

						@Override
						public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
							// A failure without a body reports an empty string; otherwise the body
							// is decoded with the platform default charset.
							String body = responseBody == null ? "" : new String(responseBody);
							MLog.e("dev", "----onFailure-----"+body);
							actionHandle.handleActionError(bean.getHttpFlag(), body);
						}

						@Override
						public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
							// A response counts as success only if it has headers, a non-empty
							// body and a "code" field whose number is zero or more. A negative
							// code reports the body's "info" field instead, and every other miss
							// reports the generic failure text.
							if (headers != null && headers.length > 0) {
								String body = new String(responseBody);
								if (TextUtils.isEmpty(body)) {
									actionHandle.handleActionError(bean.getHttpFlag(), "操作失败。");
								} else {
									String code = JsonUtils.getFiledData(body, "code");
									if (TextUtils.isEmpty(code)) {
										actionHandle.handleActionError(bean.getHttpFlag(), "操作失败。");
									} else {
										// For example, code "-1" sends the info text as an error,
										// while "0" passes the whole body to handleActionSuccess.
										int codeNum =Integer.parseInt(code);
										if (codeNum < 0) {
											actionHandle.handleActionError(bean.getHttpFlag(), JsonUtils.getFiledData(body, "info"));
										} else {
											MLog.e("dev", "----onSuccess-----"+new String(responseBody));
											actionHandle.handleActionSuccess(bean.getHttpFlag(), new String(responseBody));
										}									
									}	
								}							
							} else {
								actionHandle.handleActionError(bean.getHttpFlag(), "操作失败。");
							}	
						}
						
					});
					break;

				case 1:
					// the files or parameters could not be prepared, so nothing was sent
					actionHandle.handleActionError((String) msg.obj, "操作失败。");
					// Finish is sent after the error here because no request started, so no
					// response handler exists to call onFinish for this flag.
					actionHandle.handleActionFinish((String) msg.obj, null);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions are only printed, so a failure inside handleMessage produces no
				// listener callback.
				e.printStackTrace();
			}
		}
	};
	/**
	 * Re-encodes the image at oldFilePath in two BitmapUtils steps, passing 1080 and 1920 to the
	 * decode step and 150 to the write step, which writes under Constants.CACHE_IMAGE_TMP.
	 */
	private File getImagePath(String oldFilePath) throws Exception {
		Bitmap bitmap =  BitmapUtils.equalRatioCompressImage(oldFilePath, 1080, 1920);
		File file = BitmapUtils.compressImageSizeToFile(bitmap, (long)150, Constants.CACHE_IMAGE_TMP);
		// The bitmap is recycled once written because only the returned file is used. A null
		// bitmap from the decode step would throw here and reach the caller's what 1 path.
		bitmap.recycle();
		return file;
	}
}
