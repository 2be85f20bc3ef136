package androidx.base;

public final class ph0 {
    // 依次追加所有参数
    public static StringBuilder a(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }
}
