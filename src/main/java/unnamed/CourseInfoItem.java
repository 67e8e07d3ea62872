/*
 * Read-only view of a course entry: identity, titles, cover, VIP flag and timing values.
 */
package unnamed;

public interface CourseInfoItem extends Displayable
{
    String getCoverUrl();
    
    Long getEndTime();
    
    Long getId();
    
    Boolean getIsVip();
    
    Long getStartTime();
    
    String getSubtitle();
    
    String getTitle();
    
    Long getValidTime();
}
