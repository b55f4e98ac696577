package com.sytavio.Dto;

/**
 * A delivery slot of an area; status "1" marks the chosen one.
 */
public class SloteDTO {
    private String name;
    private String status;

    public SloteDTO(String name, String status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
