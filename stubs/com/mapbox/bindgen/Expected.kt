// Stand-in for com.mapbox.bindgen.Expected of the Mapbox common library (not served here): the
// outcome of a map call, holding either an error or a value.
package com.mapbox.bindgen

class Expected<E, V> internal constructor(val error: E?, val value: V?)
