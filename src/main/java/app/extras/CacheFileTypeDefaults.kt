/*
 * Extras whose constructor copies every entry from another Extras' map.
 */
package app.extras

class CacheFileTypeDefaults(initialExtras: Extras = EmptyExtras.instance) : Extras() {

	init {
		map.putAll(initialExtras.map)
	}

}
