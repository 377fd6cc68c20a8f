package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: the app's own mapper. (The data binding compiler
 * writes this class in an app; here it is written by hand.)
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zalterio.vbook.DataBinderMapperImpl());
    }
}
