package event

/** Builds a statistics event: its key and its parameters. */
object EventDataFactory {
    /**
     * The result has exactly two entries, under the keys "eventKey" and "parameterEntities"; build
     * returns the same map.
     */
    fun generateEventData(eventKey: String, parameterEntities: Map<String, Any>): Map<String, Any> =
        mapOf("eventKey" to eventKey, "parameterEntities" to parameterEntities)

    fun build(eventKey: String, parameterEntities: Map<String, Any>) =
        generateEventData(eventKey, parameterEntities)
}
