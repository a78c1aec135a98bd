/*
 * Wires the service's dependencies by hand: the constructor stores the context, and init_ creates
 * prefs and the two beans, sets context and then calls init so the helpers get built.
 * updateAccountDataAsync runs the parent method on BackgroundExecutor, and any Throwable it throws
 * goes to the default uncaught-exception handler.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.db.services.NotificationsService_;

public final class CdrmCommunicationService_ extends CdrmCommunicationService {
	private Context context_;

	private CdrmCommunicationService_(Context context) {
		context_ = context;
		init_();
	}

	public static CdrmCommunicationService_ getInstance_(Context context) {
		// Every call builds a new instance, so instances share no state.
		return new CdrmCommunicationService_(context);
	}

	private void init_() {
		prefs = new Prefs_(context_);
		communication = CommunicationProtocols_.getInstance_(context_);
		notificationsService = NotificationsService_.getInstance_(context_);
		context = context_;
		init();
	}

	/**
	 * Rebuilds every dependency and helper against the new context.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	@Override
	public void updateAccountDataAsync() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					CdrmCommunicationService_.super.updateAccountDataAsync();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
