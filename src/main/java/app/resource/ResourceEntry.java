package app.resource;

import cache.EntryCache;
import load.DataSource;
import load.Strategy;

/**
 * Holds a data source together with its data and the strategy used with it.
 *
 * @param <DataType> The type of data held by this entry.
 */
public class ResourceEntry<DataType> implements EntryCache.Entry {

  public final DataSource<DataType> source;
  public final DataType data;
  public final Strategy strategy;

  /**
   * Stores the arguments as given, without null checks. The final fields cannot be reassigned
   * after construction.
   */
  public ResourceEntry(DataSource<DataType> source, DataType data, Strategy strategy) {
    this.source = source;
    this.data = data;
    this.strategy = strategy;
  }
}
