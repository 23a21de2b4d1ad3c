/*
 * Holds the colors, line width and size used to draw the graph. The width and size setters reject
 * values that are not positive, and init passes the constructor arguments through them, so an
 * invalid construction fails the same way.
 */
package com.belleria.heartbeatandroid

import android.util.Size

class GraphSettings
(
    graphColor: Int,
    backgroundColor: Int,
    graphLineWidth: Float,
    graphSize: Size
)  {

    var graphColor = graphColor

    var backgroundColor = backgroundColor

    private var _graphLineWidth = 0.0f
    var graphLineWidth: Float
        get() = _graphLineWidth
        set(value) {
            if (value > 0.0f) {
                _graphLineWidth = value
            } else {
                throw IllegalArgumentException("'graphLineWidth' should be greater than 0.0f")
            }
        }

    private var _graphSize = Size(0, 0)
    var graphSize: Size
        get() = _graphSize
        set(value) {
            // For example, Size(100, 0) throws here and leaves the previous size in place.
            if ((value.height <= 0) || (value.width <= 0)) {
                throw IllegalArgumentException("'graphSize' components should be greater than 0");
            }
            _graphSize = value    }

    // Runs after the placeholder initializers above, replacing 0.0f and Size(0, 0) with the
    // checked arguments.
    init {
        this.graphLineWidth = graphLineWidth
        this.graphSize = graphSize

    }

    public fun clone():GraphSettings = GraphSettings(
        graphColor, backgroundColor, graphLineWidth, graphSize
    )
}
