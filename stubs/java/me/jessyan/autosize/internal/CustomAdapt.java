// Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CustomAdapt (JessYanCoding/AndroidAutoSize, not
// served by any registry): an activity or fragment that names its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
