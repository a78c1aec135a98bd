/*
 * Attaches one FileItem to a LearningUnit as media, stamped with creation time from
 * CreationTimeBase. Both the file and the owner load eagerly with each item, under read-write
 * second-level caching.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class UnitMediaItem extends CreationTimeBase {

	@OneToOne(fetch = FetchType.EAGER)
	private FileItem file;

	/**
	 * Many items may share one owning unit.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private LearningUnit mediaOwner;

	public FileItem getFile() {
		return file;
	}

	public void setFile(FileItem file) {
		this.file = file;
	}

	public LearningUnit getMediaOwner() {
		return mediaOwner;
	}

	public void setMediaOwner(LearningUnit mediaOwner) {
		this.mediaOwner = mediaOwner;
	}
}
