/*
 * Generic holder that pairs an item of any type T with an ApiSpEvent; both start null and are set
 * independently, with no check that either is present.
 */
package pl.zalnorel.callan.casa.web.api.sp;

public class EventTuple<T> {
	private T item;
	private ApiSpEvent event;
	
	public ApiSpEvent getEvent() {
		return event;
	}
	public void setEvent(ApiSpEvent event) {
		this.event = event;
	}
	public T getItem() {
		return item;
	}
	public void setItem(T item) {
		this.item = item;
	}
	
}
