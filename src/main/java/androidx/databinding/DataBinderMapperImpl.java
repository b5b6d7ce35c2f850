package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by name. It merges the app's mapper, which brings in its own
 * dependencies (the adapters library and the framework module).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The app's layouts resolve to their bindings only through the mapper added here.
    addMapper(new com.dalvator.dalvator.DataBinderMapperImpl());
  }
}
