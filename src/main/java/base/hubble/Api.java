/*
 * Wraps a Retrofit REST service and an ActiveAndroid-backed local store of device profiles and
 * notifications behind one static instance. init builds that instance: a Gson converter with a
 * custom schedule deserializer, a header interceptor, and an OkHttp client with fixed timeouts.
 * getInstance returns null until init has run. Device lists come either straight from the local
 * table or from the server, in which case the tables are wiped and refilled before being read
 * back. Notifications are stored as formatted strings, and clearing them also cancels the app's
 * status-bar notifications.
 */
package base.hubble;

import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;

import base.hubble.database.DeviceProfile;
import base.hubble.database.Notification;
import base.hubble.devices.SerializableDeviceProfile;
import base.hubble.subscriptions.ServerEvent;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class Api {
	private static final String TAG = "base.hubble.Api";
	private Context mContext;
	private RestAdapter mRestAdapter;
	private IHubbleRestApi mHubbleRestService;
	private String mURL = null;
	private static Api mInstance;

	public static boolean IsVtechApp = false;

	/**
	 * Returns null instead of failing when the schedule JSON is not an object (an array or
	 * primitive, say) or cannot be mapped. It parses with a plain Gson that lacks this adapter, so
	 * the nested call does not recurse back into it.
	 */
	class DeviceScheduleDeserialize implements
			JsonDeserializer<Models.DeviceSchedule> {
		public Models.DeviceSchedule deserialize(final JsonElement json,
				final Type typeOfT, final JsonDeserializationContext context) {

			Models.DeviceSchedule deviceScheduleResult = null;

			if (json.isJsonObject()) {
				try {
					Gson g = new Gson();
					deviceScheduleResult = g.fromJson(json,
							Models.DeviceSchedule.class);
				} catch (Exception e) {

				}
			}

			return deviceScheduleResult;
		}
	}

	public Api(Context context, final String url, final String appHeader,
			final String tenant, final String packageName, final String versionName) {
		mContext = context;
		mURL = url;
		GsonBuilder gson = new GsonBuilder();
		gson.registerTypeAdapter(Models.DeviceSchedule.class, new DeviceScheduleDeserialize());
		// This replaces Gson's default exclusion of transient and static fields, so final fields
		// are also skipped when serializing and deserializing.
		gson.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
		// Runs on every request. The tenant header is sent only when a tenant was given, and the
		// platform header only when both packageName and versionName are non-null.
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("User-Agent", appHeader);
				if (tenant != null) {
					request.addHeader("X-Auth-Tenant", tenant);
				}
				if (packageName != null && versionName != null) {
					request.addHeader("X-Application-Platform", "android");
				}
			}
		};
		// With FULL logging, request and response bodies go through HubbleLog, which masks
		// credential fields before writing them.
		mRestAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
				.setLog(new HubbleLog("Retrofit"))
				.setRequestInterceptor(requestInterceptor)
				.setClient(new OkClient(getSafeOkHttpClient())).setEndpoint(mURL)
				.setConverter(new GsonConverter(gson.create())).build();

		// The generated service shares the adapter's endpoint, interceptor headers, converter and
		// HTTP client.
		mHubbleRestService = mRestAdapter.create(IHubbleRestApi.class);
	}

	/**
	 * Leaves tenant, package and version null, so only the User-Agent header is added.
	 */
	public static void init(Context context, final String url, final String appHeader) {
		init(context, url, appHeader, null, null, null);
	}

	/**
	 * Each call replaces the shared instance. Callers still holding the previous one keep its old
	 * URL and headers.
	 */
	public static void init(Context context, final String url, final String appHeader,
			final String tenant, final String packageName, final String versionName) {
		mInstance = new Api(context, url, appHeader, tenant, packageName, versionName);
	}

    public  String getURL() {
        return mURL;
    }
	public static Api getInstance() {
		return (mInstance == null) ? null : mInstance;
	}

	public IHubbleRestApi getService() {
		return mHubbleRestService;
	}

	/**
	 * When fetchFromCache is true, the local table is read with no network call. When it is false,
	 * the method blocks on the server request in updateDevicesFromServer and returns whatever the
	 * table holds afterwards.
	 */
	public List<DeviceProfile> getDeviceProfiles(final String token,
			boolean fetchFromCache) {
		List<DeviceProfile> deviceProfiles;

		if (fetchFromCache) {
			deviceProfiles = new Select().from(DeviceProfile.class).execute();
		} else {
			deviceProfiles = updateDevicesFromServer(token);
		}
		return deviceProfiles;
	}

	/**
	 * Sets every cached profile's live status to false and saves it before returning, so each
	 * device reads as not live until a server refresh.
	 */
	public List<DeviceProfile> getCacheDeviceProfiles() {
		List<DeviceProfile> deviceProfiles = new Select()
				.from(DeviceProfile.class).execute();
		if (deviceProfiles != null) {
			for (DeviceProfile deviceProfile : deviceProfiles) {
				deviceProfile.setLiveStatus(false);
				deviceProfile.save();
			}
		}
		return deviceProfiles;
	}

	/**
	 * Clears devices first, then notifications. Disk I/O errors are logged and swallowed, so
	 * callers cannot tell whether the wipe succeeded.
	 */
	public void deleteDatabase() {

		try {
			deleteAllDevices();
			deleteAllNotifications();
		} catch (SQLiteDiskIOException sq) {
			Log.i(TAG, "Delete DB failed");
			sq.printStackTrace();
		}

	}

	public void deleteAllDevices() {
		try {
			new Delete().from(DeviceProfile.class).execute();
		} catch (SQLiteDiskIOException sq) {
			sq.printStackTrace();
		}
	}

	/**
	 * When the response carries data, the whole local store is replaced by the server list; an
	 * empty list leaves the tables empty. When there is no data, the cache is left as it was. In
	 * every case the result is read back from the table, so a failed fetch returns the old cached
	 * profiles.
	 */
	private List<DeviceProfile> updateDevicesFromServer(String token) {

		Log.d(TAG, "Update Device List");

		Models.ApiResponse<List<SerializableDeviceProfile>> listApiResponse =  mHubbleRestService
				.getDeviceProfiles2(token);

		if (listApiResponse != null && listApiResponse.getData() != null) {

			List<SerializableDeviceProfile> deviceProfiles = (List<SerializableDeviceProfile>) listApiResponse
					.getData();

			// Also deletes stored notifications and cancels status-bar notifications, not only
			// devices.
			deleteDatabase();
			if (deviceProfiles != null && !deviceProfiles.isEmpty()) {

				// Each profile is converted and saved one at a time.
				for (SerializableDeviceProfile serializedProfile : deviceProfiles) {
					DeviceProfile deviceProfile = new DeviceProfile(serializedProfile);
					Log.d(TAG, "serializedProfile device status :- " + serializedProfile.getDeviceStatus());
					if (serializedProfile.getDeviceStatus() != null) {
						Log.d(TAG, "device status :- " + serializedProfile.getDeviceStatus().toString());
					}
					deviceProfile.save();
				}

			}

		} else {

			if (listApiResponse != null) {
				String status = listApiResponse.getStatus();
				// An unauthorized response is posted as a sticky server event
				if (status
						.equalsIgnoreCase(String.valueOf(401))) {
					EventBus.getDefault().postSticky(
							new ServerEvent(401));

				}

			}

		}

		return new Select().from(DeviceProfile.class).execute();
	}

	/**
	 * The message is wrapped in bold HTML tags and the alert name is appended, so "Motion" and
	 * "Cam1" become "<b>Motion</b> - Cam1". A null message stores nothing; a null alert name is
	 * appended as the text "null".
	 */
	public void saveNotification(String eventMessage, String alertName) {

		if (eventMessage != null) {
			String message = "<b>" + eventMessage + "</b>" + " - " + alertName;
			Notification notification = new Notification(message);
			notification.save();
		}

	}

	/**
	 * Clears the table first, then cancels every notification this app has posted.
	 */
	public void deleteAllNotifications() {

		try {
			new Delete().from(Notification.class).execute();
			NotificationManager notificationManager = (NotificationManager) mContext
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
		} catch (SQLiteDiskIOException sq) {
			sq.printStackTrace();
		}

	}

	/**
	 * Returns the stored messages in query order, or an empty list when the table is empty.
	 */
	public List<String> getAllNotifications() {
		List<String> notificationEvents = new ArrayList<String>();
		List<Notification> notificationEvents1 = new Select().from(
				Notification.class).execute();

		for (Notification notification : notificationEvents1) {
			notificationEvents.add(notification.getEventMessage());
		}

		return notificationEvents;
	}

	private static OkHttpClient getUnsafeOkHttpClient() {
		try {
			// Create a trust manager that does not validate certificate chains
			final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			} };

			// Install the all-trusting trust manager
			final SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustAllCerts, new SecureRandom());
			// Create an ssl socket factory with our all-trusting manager
			final SSLSocketFactory sslSocketFactory = sslContext
					.getSocketFactory();

			OkHttpClient okHttpClient = new OkHttpClient();
			okHttpClient.setSslSocketFactory(sslSocketFactory);
			okHttpClient.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
			okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
			okHttpClient.setReadTimeout(60000, TimeUnit.MILLISECONDS);
			okHttpClient.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
			Log.d(TAG, "Default unsafe OKHttp timeouts set: "
					+ String.format(
							"connect timeout %d, read timeout %d, write timeout %d",
							okHttpClient.getConnectTimeout(),
							okHttpClient.getReadTimeout(),
							okHttpClient.getWriteTimeout()));

			return okHttpClient;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Timeouts are 30 s to connect or write and 60 s to read. Any failure while setting up TLS is
	 * rethrown as an unchecked RuntimeException.
	 */
	private static OkHttpClient getSafeOkHttpClient() {
		try {
			// Use the platform's default trust managers
			final SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());

			final SSLSocketFactory sslSocketFactory = sslContext
					.getSocketFactory();

			OkHttpClient okHttpClient = new OkHttpClient();
			okHttpClient.setSslSocketFactory(sslSocketFactory);
			okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
			okHttpClient.setReadTimeout(60000, TimeUnit.MILLISECONDS);
			okHttpClient.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
			Log.d(TAG, "Default safe OKHttp timeouts set: "
					+ String.format(
							"connect timeout %d, read timeout %d, write timeout %d",
							okHttpClient.getConnectTimeout(),
							okHttpClient.getReadTimeout(),
							okHttpClient.getWriteTimeout()));
			return okHttpClient;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
