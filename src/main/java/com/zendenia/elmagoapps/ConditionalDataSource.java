package com.zendenia.elmagoapps;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Chooses, per open, an HTTP source with or without extra headers depending on the URL suffix.
 */
public final class ConditionalDataSource implements DataSource {
    public final ConditionalHttpDataSourceFactory factory;
    public DefaultHttpDataSource delegate;

    public ConditionalDataSource(ConditionalHttpDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // Listeners added before open are dropped, because the delegate is created only in open.
        if (delegate != null) {
            delegate.addTransferListener(transferListener);
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        String uri = dataSpec.uri.toString();

        // Only exact suffixes count: "x.m3u8?token=1" ends with neither and goes without headers.
        if (uri.endsWith(".m3u8") || uri.endsWith(".ts")) {
            delegate = ConditionalHttpDataSourceFactory.getHttpFactoryWithHeaders(factory).createDataSource();
        } else {
            delegate = ConditionalHttpDataSourceFactory.getHttpFactoryWithoutHeaders(factory).createDataSource();
        }

        return delegate.open(dataSpec);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (delegate == null) {
            throw new IllegalStateException("DataSource is not open");
        }
        return delegate.read(buffer, offset, length);
    }

    @Override
    public final void close() throws IOException {
        if (delegate != null) {
            delegate.close();
            // Clearing the delegate makes read after close throw instead of reading a closed
            // source.
            delegate = null;
        }
    }

    @Override
    public final Uri getUri() {
        return (delegate == null) ? null : delegate.getUri();
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        // Always empty, even when the delegate received headers.
        return Collections.emptyMap();
    }
}
