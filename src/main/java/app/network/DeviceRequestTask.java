package app.network;

import android.content.Context;
import android.os.AsyncTask;

import app.device.DeviceRequestManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Posts one JSON body to url and hands the answer to the listener: a 200 with a JSON object goes
 * to applyConfig, anything else to handleFailure with the HTTP code (or -1 when the request could
 * not be sent). At most limit KB of the response are read.
 */
public final class DeviceRequestTask extends AsyncTask<JSONObject, Void, Object[]> {
    public int limit;
    public int connectTimeout;
    public int readTimeout;
    public Context context;
    public String url;
    public DeviceRequestManager listener;
    public int requestType;
    public LinkedList<String[]> headers;

    @Override
    protected Object[] doInBackground(JSONObject... bodies) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (headers != null) {
                for (String[] header : headers) {
                    connection.setRequestProperty(header[0], header[1]);
                }
            }
            connection.setRequestProperty("x-request-type", String.valueOf(requestType));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(bodies[0]).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder sb = new StringBuilder();
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    char[] buffer = new char[1024];
                    int max = limit * 1024;
                    int n;
                    while (sb.length() < max && (n = reader.read(buffer)) != -1) {
                        sb.append(buffer, 0, Math.min(n, max - sb.length()));
                    }
                }
            }
            return new Object[]{code, sb.toString()};
        } catch (Exception e) {
            return new Object[]{-1, String.valueOf(e.getMessage())};
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Object[] result) {
        if (listener == null) return;
        int code = (Integer) result[0];
        String text = (String) result[1];
        if (code == 200) {
            try {
                listener.applyConfig(new JSONObject(text));
                return;
            } catch (Exception e) {
                listener.handleFailure(88005, "Response Wrong Format");
                return;
            }
        }
        listener.handleFailure(code, text);
    }
}
