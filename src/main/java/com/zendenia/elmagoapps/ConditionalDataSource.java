package com.zendenia.elmagoapps;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Chooses, per open, an HTTP source with or without extra headers depending on the URL suffix.
 */
public final class ConditionalDataSource implements DataSource {
    public final ConditionalHttpDataSourceFactory factory;
    public DefaultHttpDataSource delegate;
    public final List<TransferListener> transferListeners = new ArrayList<>();

    public ConditionalDataSource(ConditionalHttpDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // Kept for each delegate that open creates later, and handed to the current one now.
        transferListeners.add(transferListener);
        if (delegate != null) {
            delegate.addTransferListener(transferListener);
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        String path = dataSpec.uri.getPath();

        // The suffix is read from the path, so "x.m3u8?token=1" goes with headers too.
        if (path.endsWith(".m3u8") || path.endsWith(".ts")) {
            delegate = ConditionalHttpDataSourceFactory.getHttpFactoryWithHeaders(factory).createDataSource();
        } else {
            delegate = ConditionalHttpDataSourceFactory.getHttpFactoryWithoutHeaders(factory).createDataSource();
        }
        for (TransferListener transferListener : transferListeners) {
            delegate.addTransferListener(transferListener);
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
