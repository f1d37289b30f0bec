package androidx.databinding;

/**
 * Entry point the data-binding runtime loads by name; it hands every lookup to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.nammachat.digagility.DataBinderMapperImpl());
    }
}
