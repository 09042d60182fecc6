package unnamed;

import java.util.List;

/**
 * columnName values are placed into the SQL text as given. Only values are bound as arguments.
 */
public interface Dao<T> {
    /**
     * 插入一行数据，相同ID的行会被替换
     *
     * @param entity
     * @return ID
     */
    public Long insert2(T entity);

    /**
     * 插入多行数据，相同ID的行会被替换
     *
     * @param entities
     */
    public void insertAll(List<T> entities);

    /**
     * 按ID删除一行数据，删除后返回受影响的行数
     *
     * @param id
     */
    public int deleteById(Long id);

    /**
     * 按指定条件删除数据行
     *
     * @param id
     */
    public int deleteByColumn(Long id, String columnName);

    /**
     * 删除所有的数据行
     */
    public void deleteAll();

    /**
     * 保存一行数据，相同ID的行会被替换
     *
     * @param entity
     */
    public Long save(T entity);

    /**
     * 按ID查询一行数据
     *
     * @param id
     */
    public T findById(Long id);

    /**
     * Returns the first row whose column equals columnValue, or null when there is none.
     */
    public T findByColumn(Long columnValue, String columnName);

    /**
     * 按ID查询多行数据
     *
     * @param id
     */
    public List<T> findByIds(Long[] id);

    /**
     * 查询所有数据行
     */
    public List<T> findAll();

    /**
     * 使用自定义查询查询数据行
     *
     * @param query 自定义查询
     */
    public List<T> queryByCondition(BaseQuery query);

    /**
     * 获取DatabaseManager
     * @return DatabaseManager
     */
    public DatabaseManager getHelper();
}
