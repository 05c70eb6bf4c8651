/*
 * A Retrofit converter factory with its own Gson. It writes request bodies of annotated methods as
 * JSON and reads every answer body along one lenient path: trim, unwrap a JSONP callback, parse,
 * report a token-invalid code, drop a "data" member whose JSON shape doesn't match, and bind. A
 * dropped "data" binds as null. The Gson skips java.text.Format fields in both directions.
 */
package com.draleno.module.rpc.converter;

import com.draleno.module.rpc.RPCApiFactory;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.Format;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends bodies of methods marked {@link RequestBodyUseJson} as JSON and reads every answer
 * leniently: a JSONP wrapper is stripped, and a "data" that is empty or not of the expected shape
 * (such as "" where an object is expected) reads as null.
 */
public class CustomConvertersFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /** The envelope code that marks a missing or invalid token. */
    public static final int TOKEN_INVALID_CODE = 401;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RequestBodyUseJson {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface CompatJsonpAndDataEmptyNotObject {
    }

    /** Entities keep their date formatters in fields; those are never part of the JSON. */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Any field declared as Format or a subclass, such as SimpleDateFormat, is left out
            // both when writing and when reading.
            return Format.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static CustomConvertersFactory create() {
        return new CustomConvertersFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            // The annotations come from the interface method, so marking the method is enough to
            // make its body JSON.
            if (annotation instanceof RequestBodyUseJson) {
                return value -> RequestBody.create(JSON, gson.toJson(value));
            }
        }
        // Null hands the body to the next factory, GsonConverterFactory in RPCApiFactory's chain.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every response type and annotation, so each answer body
        // passes through here.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                // string() reads the whole body into memory, and the trim lets the startsWith and
                // endsWith checks see past surrounding whitespace.
                String text = body.string().trim();
                int open = text.indexOf('(');
                // For the body cb({"code":200}), open is 2 and the text ends with ")", so it
                // becomes {"code":200}. A body starting with { or [ is never unwrapped, and open >
                // 0 requires a callback name.
                if (!text.startsWith("{") && !text.startsWith("[") && open > 0 && text.endsWith(")")) {
                    text = text.substring(open + 1, text.length() - 1);
                }
                // Text that is not valid JSON throws here. Retrofit then reports it through the
                // callback's onFailure.
                JsonElement root = new JsonParser().parse(text);
                if (root.isJsonObject()) {
                    JsonObject object = root.getAsJsonObject();
                    if (object.has("code") && object.get("code").isJsonPrimitive()
                            && object.get("code").getAsInt() == TOKEN_INVALID_CODE) {
                        // The report comes before binding, and the answer is still converted and
                        // delivered to the caller.
                        RPCApiFactory.tokenInvalid();
                    }
                    JsonElement data = object.get("data");
                    // For a type such as Base<Room>, a "data" of "" is a primitive where an object
                    // is expected, so it is removed and binds as null. A JSON null "data" always
                    // fits.
                    if (data != null && !fits(data, dataType(type))) {
                        object.remove("data");
                    }
                }
                return gson.fromJson(root, type);
            } finally {
                // The body is closed on every path, including parse and binding errors.
                body.close();
            }
        };
    }

    private static Type dataType(Type type) {
        // Only a type with exactly one argument yields a data type. A raw class, or Map<K, V>,
        // yields null, and fits then accepts any data.
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 1) {
                return args[0];
            }
        }
        return null;
    }

    private static boolean fits(JsonElement data, Type expected) {
        if (expected == null || data.isJsonNull()) {
            return true;
        }
        // A type variable or wildcard falls back to Object, which needs a JSON object.
        Class<?> raw = expected instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) expected).getRawType()
                : expected instanceof Class ? (Class<?>) expected : Object.class;
        if (raw == String.class || Number.class.isAssignableFrom(raw) || raw == Boolean.class) {
            return data.isJsonPrimitive();
        }
        // Lists, sets and arrays need a JSON array, so a "data" of {} where List<Room> is expected
        // is dropped.
        if (java.util.Collection.class.isAssignableFrom(raw) || raw.isArray()) {
            return data.isJsonArray();
        }
        // Every other class, including Object, needs a JSON object, so a bare number where an
        // entity is expected is dropped.
        return data.isJsonObject();
    }
}
