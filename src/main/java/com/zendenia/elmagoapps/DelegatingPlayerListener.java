package com.zendenia.elmagoapps;

import java.util.List;

/**
 * Wraps another listener and forwards only error and playback-state callbacks; every other event
 * is dropped.
 */
public final class DelegatingPlayerListener implements Q0.F0_2 {
    public final int mode;
    /**
     * May be null, in which case forwarded events are silently discarded.
     */
    public final Q0.F0_2 delegate;

    public DelegatingPlayerListener(Q0.F0_2 delegateListener, int i) {
        this.mode = i;
        this.delegate = delegateListener;
    }

    @Override
    public void I(Q0.A0_2 error) {
        // Both branches forward identically, so the mode value does not change behaviour here.
        switch (this.mode) {
            case 0:
                if (this.delegate != null) {
                    this.delegate.I(error);
                }
                break;
            default:
                if (this.delegate != null) {
                    this.delegate.I(error);
                }
                break;
        }
    }

    @Override
    public void x(int state) {
        switch (this.mode) {
            case 0:
                if (this.delegate != null) {
                    this.delegate.x(state);
                }
                break;
            default:
                if (this.delegate != null) {
                    this.delegate.x(state);
                }
                break;
        }
    }

    @Override
    public void c(S1.w_2 version) {
    }

    @Override
    public void B(Q0.W0_2 size) {
    }

    @Override
    public void k() {
    }

    @Override
    public void j(boolean isLoading) {
    }

    @Override
    public void n(boolean isPlaying) {
    }

    @Override
    public void d(boolean isPlaying) {
    }

    @Override
    public void C(boolean hasPrevious) {
    }

    @Override
    public void M(boolean isScrubbing) {
    }

    @Override
    public void y(boolean ready, int reason) {
    }

    @Override
    public void h(int state) {
    }

    @Override
    public void E(S0.e_2 cueGroup) {
    }

    @Override
    public void H(Q0.C0_2 info) {
    }

    @Override
    public void p(Q0.A0_2 playerError) {
    }

    @Override
    public void u(Q0.G0_2 oldPosition, Q0.G0_2 newPosition, int reason) {
    }

    @Override
    public void m(Q0.H0_2 trackGroups, Q0.E0 trackSelections) {
    }

    @Override
    public void K(j1.c_2 metadata) {
    }

    @Override
    public void a(int mode) {
    }

    @Override
    public void l(Q0.k0_2 metadata) {
    }

    @Override
    public void A(Q0.U0_2 oldPosition, int reason) {
    }

    @Override
    public void t(Q0.i0_2 mediaItem, int reason) {
    }

    @Override
    public void b(boolean isShuffling, int reason) {
    }

    @Override
    public void i(Q0.D0_2 timeline) {
    }

    @Override
    public void e(int state) {
    }

    @Override
    public void s(O1.y_2 cues) {
    }

    @Override
    public void o(List list) {
    }

    @Override
    public void F(int width, int height) {
    }

    @Override
    public void q(E1.d_2 cueGroup) {
    }
}
