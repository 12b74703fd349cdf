/*
 * Builds converters that pair the shared Gson instance with the type adapter Gson looks up for a
 * given Type. Method a returns a GsonRequestBodyConverter that writes values out as JSON, and
 * method b hands the same two pieces to da.a_2.
 */
package app.json;

import bc.o_2;
import bc.p_2;
import bc.s0_2;

import com.google.gson.i_2;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends o_2 {
    public final com.google.gson.b_2 gson;

    public GsonConverterFactory(com.google.gson.b_2 gson) {
        this.gson = gson;
    }

    @Override
    public final p_2 b(Type type, Annotation[] annotations, s0_2 retrofit) {
        i_2 adapter = gson.e(
                new TypeToken<>(type));
        return new da.a_2(2, gson, adapter);
    }

    @Override public final p_2 a(Type type) {
        i_2 adapter = gson.e(
                new TypeToken<>(type));
        return new GsonRequestBodyConverter(gson, adapter);
    }
}
