// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder (not served by
// any registry): blends two ARGB colours by a fraction, channel by channel.
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int start = (startValue >> shift) & 0xff;
            int end = (endValue >> shift) & 0xff;
            int channel = (int) (start + (end - start) * fraction) & 0xff;
            result |= channel << shift;
        }
        return result;
    }
}
