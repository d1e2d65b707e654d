/*
 * Lets code in package tracking use event.EventDataFactory as EventDataBuilder.
 */
package tracking

typealias EventDataBuilder = event.EventDataFactory
