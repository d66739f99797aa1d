/*
 * Parses a Volley response body as a JSONObject, always decoding the bytes as UTF-8, whatever
 * charset the response headers name. A body that is not valid JSON becomes a ParseError for the
 * error listener. A valid one is delivered with cache metadata taken from the response headers.
 */
package com.belronia.app.android.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectUTF8Request extends JsonObjectRequest {
    public JsonObjectUTF8Request(String url, JSONObject jsonRequest, 
    		Response.Listener<JSONObject> listener,	Response.ErrorListener errorListener) {
    	super(url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,"UTF-8");
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
