/*
 * Immutable holder that pairs one event category's id and title with the event date cards listed
 * under it; the card list is stored and returned as given, not copied.
 */
package de.fenvovex.spectre.thankslocals.events;

import java.util.List;

public class CategoryEventDateCards {
  private final String categoryId;
  private final String categoryTitle;
  private final List<EventDateCard> eventDateCards;

  public CategoryEventDateCards(String categoryId, String categoryTitle, List<EventDateCard> eventDateCards) {
    this.categoryId = categoryId;
    this.categoryTitle = categoryTitle;
    this.eventDateCards = eventDateCards;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public String getCategoryTitle() {
    return categoryTitle;
  }

  public List<EventDateCard> getEventDateCards() {
    return eventDateCards;
  }

}
