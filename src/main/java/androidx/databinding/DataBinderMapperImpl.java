/*
 * Answers layout-id-to-binding lookups by delegating to the mappers added; its constructor adds
 * the app's one.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates on first use. It merges the app's own mapper, which adds the
 * base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mividor.sprayer.DataBinderMapperImpl());
  }
}
