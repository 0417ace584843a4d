package app.puzzle;

public final class EmptyAdListener extends c.d.b.d.a.c0.d_2 {
    @Override
    public void a(int i) {
    }

    @Override
    public void b() {
    }
}
