package unnamed;

/**
 * The flag FragmentManagerBase.setRetainFlag sets for every manager.
 */
class FragmentManagerFlags {
    static boolean retainFlag;
}
