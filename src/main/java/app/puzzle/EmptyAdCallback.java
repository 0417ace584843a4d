package app.puzzle;

public final class EmptyAdCallback
extends c.d.b.d.a.c0.d_2 {
    @Override
    public void a(int errorCode) {
    }

    @Override
    public void b() {
    }
}
