// Stub: shrunk Glide ModelLoader and its LoadData.
package androidx.base;

public interface lr0<M, D> {
    a<D> a(M model, int width, int height, nw0 options);

    // handles
    boolean b(M model);

    final class a<D> {
        public final Object a;
        public final bw0 b;

        public a(Object sourceKey, bw0 fetcher) {
            this.a = sourceKey;
            this.b = fetcher;
        }
    }
}
