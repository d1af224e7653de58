/*
 * Declares SyncListener, an interface with no methods to implement.
 */
package app.suggest.store;

public interface SyncListener {

}
