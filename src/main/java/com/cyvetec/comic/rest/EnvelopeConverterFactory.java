package com.cyvetec.comic.rest;

import com.cyvetec.comic.rest.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads the server's envelope {"code":..., "message":..., "data":{...}}: the data object becomes
 * the response class, and code goes into BaseModel.internalCode (added to data under
 * BaseModel.KK_INTERNAL_CODE before Gson reads it). A response is built for every code, so
 * RetrofitErrorUtil can tell the errors apart. Request bodies are written by the plain Gson
 * converter.
 */
public class EnvelopeConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    public static EnvelopeConverterFactory create(Gson gson) {
        return new EnvelopeConverterFactory(gson);
    }

    private EnvelopeConverterFactory(Gson gson) {
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every response type is read through the envelope, not only BaseModel subclasses. For a
        // class without the code field, Gson skips the added property.
        return new EnvelopeResponseConverter<>(gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies go out as plain Gson JSON, with no envelope.
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    static final class EnvelopeResponseConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        EnvelopeResponseConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // A root that is not an object, such as an array, gives code 0 and an empty data.
                JsonElement root = new JsonParser().parse(value.charStream());
                int code = 0;
                JsonObject data = null;
                if (root.isJsonObject()) {
                    JsonObject envelope = root.getAsJsonObject();
                    JsonElement codeElement = envelope.get("code");
                    if (codeElement != null && codeElement.isJsonPrimitive()) {
                        // A string code like "200" is read as 200, and a non-numeric one throws. A
                        // missing or non-primitive code stays 0.
                        code = codeElement.getAsInt();
                    }
                    JsonElement dataElement = envelope.get("data");
                    if (dataElement != null && dataElement.isJsonObject()) {
                        // A data value that is an array or a primitive is dropped, as if absent.
                        data = dataElement.getAsJsonObject();
                    }
                }
                // A missing or null data still yields a model, carrying only the code.
                if (data == null) {
                    data = new JsonObject();
                }
                // Written after parsing, so it replaces any field of that name the server put in
                // data.
                data.addProperty(BaseModel.KK_INTERNAL_CODE, code);
                return adapter.fromJsonTree(data);
            } finally {
                // Closed in finally so the connection is released even when parsing throws.
                value.close();
            }
        }
    }
}
