/*
 * Sends a PaymentRequestPart as an OkHttp request body labelled multipart/form-data. writeTo turns
 * the object into bytes with Java serialization in memory, records their count, then copies them
 * to the sink in 2048-byte chunks. contentLength reports that count only after writeTo has run at
 * least once.
 */
package com.drabenia.apps.ghacem.dist.models;

import android.os.Handler;
import android.os.Looper;

import com.drabenia.apps.ghacem.models.PaymentRequestPart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class PaymentRequestFormWrapper extends RequestBody {
    public PaymentRequestPart payment;
    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private static final byte[] CRLF = {'\r', '\n'};
    /**
     * Null until writeTo runs, so contentLength gives different answers before and after the body
     * has been written.
     */
    private Integer fileLength;

    public PaymentRequestFormWrapper(PaymentRequestPart payment) {
        this.payment = payment;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {

        // Before any write this falls back to RequestBody's default, which OkHttp defines as -1,
        // meaning the length is unknown.
        return fileLength != null ? fileLength :  super.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The payment object's class must be Serializable, or writeObject throws
        // NotSerializableException before anything reaches the sink.
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(payment);
        objectOutputStream.flush();
        // Closing the object stream flushes its remaining bytes into the in-memory buffer, so
        // toByteArray below sees the complete serialized form.
        objectOutputStream.close();
        InputStream fis = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        fileLength = byteArrayOutputStream.toByteArray().length;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        try {
            new Handler(Looper.getMainLooper());
            // A 5000-byte serialized payment goes out as reads of 2048, 2048 and 904 bytes, and
            // the loop ends when read returns -1.
            for (int read; (read = fis.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, read);
            }
        } finally {
            // Runs even if a sink write throws, so the byte stream is always closed.
            fis.close();
        }
    }
}
