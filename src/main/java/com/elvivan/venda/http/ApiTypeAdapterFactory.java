package com.elvivan.venda.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elvivan.commonlibs.util.util.LogUtil;

import java.io.IOException;

/**
 * Unwraps server envelopes for every type. A code other than "1" throws ApiException with that
 * code and message (null when the reply has none). Otherwise the member named dataElementName is
 * parsed as T, unless T is the HttpResponse envelope itself.
 */
public class ApiTypeAdapterFactory implements TypeAdapterFactory {
	private String dataElementName;

	public ApiTypeAdapterFactory(String dataElementName) {
		this.dataElementName = dataElementName;
	}

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// The delegate skips this factory, so parsing does not recurse back into create.
		final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
		final TypeAdapter elementTypeAdapter = gson.getAdapter(JsonElement.class);
		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				delegate.write(out, value);
			}

			@Override
			public T read(JsonReader reader) throws IOException {
				JsonElement jsonElement = (JsonElement) elementTypeAdapter.read(reader);
				if (jsonElement.isJsonObject() && !jsonElement.isJsonArray()) {
					JsonObject jsonObject = jsonElement.getAsJsonObject();
					LogUtil.e("---" + jsonObject.toString());

					// Nested objects come through here too. Any object with a code member is
					// checked the same way, and objects without one parse unchanged.
					if (jsonObject.has("code")) {
						String status = jsonObject.get("code").getAsString();
						String message = jsonObject.has("message") ? jsonObject.get("message").getAsString() : null;
						if (!status.equals("1")) {
							throw new ApiException(status, message);
						} else if (jsonObject.has(dataElementName) && type.getRawType() != HttpResponse.class) {
							// With code "1" but no data member, or for the HttpResponse envelope, the whole
							// object is parsed as T.
							jsonElement = jsonObject.get(dataElementName);
						}
					}
				}
				return (T) delegate.fromJsonTree(jsonElement);
			}
		}.nullSafe();
	}
}
