/*
 * Turns one value into a UTF-8 JSON body. The value runs through the type adapter into a Gson JSON
 * writer, then an OutputStreamWriter, then an output stream over an in-memory okio buffer. The
 * buffer's bytes are then paired with the JSON media type.
 */
package app.json;

import b1.k_2;

import bc.p_2;

import com.google.gson.i_2;

import java.io.EOFException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.ByteString;

import pb.b0_2;
import pb.u_2;

public final class GsonRequestBodyConverter implements p_2 {
  public static final u_2 MEDIA_TYPE = u_2.a("application/json; charset=UTF-8");
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public final com.google.gson.b_2 gson;
  public final i_2 adapter;

  public GsonRequestBodyConverter(com.google.gson.b_2 gson, i_2 adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public final Object c(Object value) {
    okio.a_2 buffer = new okio.a_2();
    OutputStreamWriter writer = new OutputStreamWriter(new k_2(buffer), UTF_8);
    ma.b_2 jsonWriter = this.gson.g(writer);
    adapter.c(jsonWriter, value);
    // The JSON writer is closed before the buffer is read, so any text the writers still hold is
    // flushed into it first.
    jsonWriter.close();
    Object empty = ByteString.H;
    byte[] bytes;
    try {
      // okio does not declare EOFException; this lets the catch below compile
      if (false) {
        throw (EOFException) null;
      }
      bytes = buffer.Y(buffer.x);
    } catch (EOFException e) {
      throw new AssertionError(e);
    }
    u_2 mediaType = MEDIA_TYPE;
    ByteString content = new ByteString(bytes);
    return new b0_2(mediaType, content);
  }
}
