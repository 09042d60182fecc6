/*
 * Generic table access for one entity type: the table is named after the entity class's simple
 * name, and each operation becomes one call on DatabaseAccessor's open-use-close helpers. Writes
 * use replace, so a row that clashes on a unique key is overwritten. Lookups bind the value as a
 * string and return the first matching row, or null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.util.Collections;
import java.util.List;

public abstract class BaseDao<T> extends DatabaseAccessor<T> implements Dao<T>
{
    private Class<T> entityClass = null;
    protected Context context;
    public BaseDao(Context context)
    {
        super(context);
        this.context = context;
        // Requires the runtime class to extend BaseDao directly with a concrete type argument, as
        // in a class declared extends BaseDao<Row>. Otherwise the generic superclass is not a
        // ParameterizedType and this cast throws.
        entityClass = (Class<T>)(((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    public Long insert2(T entity)
    {
        return super.replaceRow(entityClass.getSimpleName(),toContentValues(entity));
    }

    public void insertAll(List<T> entities)
    {
        for (T t : entities)
        {
            ContentValues values = toContentValues(t);
            super.replaceRow(entityClass.getSimpleName(), values);
        }
    }

    public int deleteById(Long id)
    {
        return deleteByColumn(id, "id");
    }

    @Override
    public int deleteByColumn(Long columnValue, String columnName)
    {
        // Only the value is bound, while the column name is spliced in: deleteByColumn(5L, "id")
        // runs "id = ?" with argument "5" and returns the number of deleted rows.
        return super.deleteRows(entityClass.getSimpleName(), columnName+" = ?",new String[]{String.valueOf(columnValue)});
    }

    public void deleteAll()
    {
        super.deleteRows(entityClass.getSimpleName(), null,null);
    }

    public Long save(T entity)
    {
        return insert2(entity);
    }

    public T findById(Long id)
    {
        return findByColumn(id,"id");
    }

    @Override
    public T findByColumn(Long columnValue, String columnName)
    {
        List<T> datas = queryRows("select * from " + entityClass.getSimpleName() + " where "+columnName+" = ?"
                , new String[]{String.valueOf(columnValue)});
        if (datas.size() > 0) { return datas.get(0);}
        return null;
    }

    public List<T> findByIds(Long[] id)
    {
        return Collections.emptyList();
    }

    public List<T> findAll()
    {
        return queryRows("select * from " + entityClass.getSimpleName()
                , null);
    }

    public List<T> queryByCondition(BaseQuery query){
        return queryRows(query.toSql(), null);
    }
}
