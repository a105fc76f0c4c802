// Stand-in: lifecycle's ViewModel as CacheRegistry (its ViewModelStore) sees it; clear() runs onCleared once.
package unnamed;

public abstract class u6 {
    private boolean cleared;

    protected void onCleared() {
    }

    public final void clear() {
        if (!cleared) {
            cleared = true;
            onCleared();
        }
    }
}
