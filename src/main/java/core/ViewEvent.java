package core;

/** An event of a native view shown over the web page, passed to the page's WebAdapter. */
public interface ViewEvent {
}
