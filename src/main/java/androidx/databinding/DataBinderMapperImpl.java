package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: the app's mapper and, through it, those of its modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.project.vivareal.DataBinderMapperImpl());
  }
}
