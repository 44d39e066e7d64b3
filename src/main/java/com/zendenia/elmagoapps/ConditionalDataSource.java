package com.zendenia.elmagoapps;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * Chooses, per open, an HTTP source with or without extra headers depending on the URL suffix.
 */
public final class ConditionalDataSource implements media.StreamSource {
    public final ConditionalHttpDataSourceFactory factory;
    public media.HttpStreamSource delegate;

    public ConditionalDataSource(ConditionalHttpDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void addTransferCallback(media.TransferCallback transferListener) {
        // Listeners added before open are dropped, because the delegate is created only in open.
        if (delegate != null) {
            delegate.addTransferCallback(transferListener);
        }
    }

    @Override
    public final long open(media.SourceSpec dataSpec) throws media.SourceException {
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
    public final int read(byte[] buffer, int offset, int length) throws media.SourceException {
        if (delegate == null) {
            throw new IllegalStateException("DataSource is not open");
        }
        return delegate.read(buffer, offset, length);
    }

    @Override
    public final void close() throws media.SourceException {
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
    public final Map getResponseHeaders() {
        // Always empty, even when the delegate received headers.
        return Collections.emptyMap();
    }
}
