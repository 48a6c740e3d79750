/*
 * Adds the app's generated DataBinderMapperImpl to a merged mapper, so data binding looks up
 * layouts through it.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name: the app's own mapper, which in
 * turn brings in the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new co.oblatia.kit.DataBinderMapperImpl());
    }
}
