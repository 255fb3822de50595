/*
 * Retrofit body converter that chooses a parser by the exact target type. Two types go to their
 * own parsers and every other type goes to Gson, while outgoing bodies are always written by Gson.
 * Gson and the JSON parser are resolved lazily from Koin on first use.
 */
package com.project.vivareal.converter;

import com.google.gson.Gson;
import com.project.vivareal.core.common.parser.JSONParser;
import com.project.vivareal.core.deserializer.DeepLinkedFilterDeserializer;
import com.project.vivareal.core.net.responses.UserLeadResponse;
import com.project.vivareal.pojos.DeepLinkedFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * The app's JSON converter: deep-linked filters and user leads go through their own parsers,
 * everything else through the app's Gson.
 */
public class VivaConverter implements Converter {

    private final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    private final Lazy<JSONParser> jsonParser = KoinJavaComponent.inject(JSONParser.class);

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Try-with-resources closes the response stream whichever branch returns or throws.
        try (InputStream in = body.in()) {
            // The class comparison is exact, so a subclass of DeepLinkedFilter falls through to
            // Gson.
            if (type == DeepLinkedFilter.class) {
                return new DeepLinkedFilterDeserializer().deserialize(in);
            }
            if (type == UserLeadResponse.class) {
                return jsonParser.getValue().parseUserLead(in);
            }
            return gson.getValue().fromJson(new InputStreamReader(in, "UTF-8"), type);
        } catch (IOException | RuntimeException e) {
            // Stream failures and unchecked parse failures are rethrown as one checked
            // ConversionException.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        return new GsonConverter(gson.getValue()).toBody(object);
    }
}
