package eu.melnetix.bricocatalogus.library.operation;

/**
 * Keeps track of the operations that work on it.
 */
public interface OperationOwner {

    /**
     * Each operation made for this owner is reported here, and operationComplete reports when it
     * is done.
     */
    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);
}
