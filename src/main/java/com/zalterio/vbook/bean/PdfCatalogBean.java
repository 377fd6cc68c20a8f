/*
 * Gson-mapped catalog reply whose contents form a two-level tree of BaseNode types: ContentsDTO
 * entries are expandable nodes and ChildrenDTO entries are leaves. Each ContentsDTO exposes its
 * children through getChildNode, which fills a private node list from the mapped children list.
 */
package com.zalterio.vbook.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PdfCatalogBean {
    @SerializedName("code")
    public Integer code;
    @SerializedName("message")
    public String message;
    @SerializedName("time")
    public String time;
    @SerializedName("statusCode")
    public Integer statusCode;
    @SerializedName("data")
    public DataDTO data;

    public static class DataDTO {
        @SerializedName("contents")
        public List<ContentsDTO> contents;
        /**
         * Boxed Integer, so it is null when img_count is absent.
         */
        @SerializedName("img_count")
        public Integer imgCount;

        public static class ContentsDTO extends BaseExpandNode{
            @SerializedName("label")
            public String label;
            @SerializedName("pageNumber")
            public int pageNumber;
            @SerializedName("children")
            public List<ChildrenDTO> children;
            public boolean isReading = false;
            public boolean hasChildReading = false;

            private List<BaseNode> childNode=new ArrayList<>();

            // Children are copied into the node list lazily on first access
            @Override
            @Nullable
            public List<BaseNode> getChildNode() {
                // Copies only while the node list is empty. With 3 children, the first call adds
                // all 3 and later calls skip the copy. An empty or null children list leaves the
                // node list empty, so the method returns an empty list, never null.
                if(childNode.size() == 0 && children!=null){
                    childNode.addAll(children);
                }
                // Returns the field itself, so the caller's changes persist, and children added
                // after the first copy are not picked up.
                return childNode;
            }

            public static class ChildrenDTO extends BaseNode{
                @SerializedName("label")
                public String label;
                @SerializedName("pageNumber")
                public int pageNumber;
                public boolean isReading = false;

                @Override
                @Nullable
                public List<BaseNode> getChildNode() {
                    // Null marks a leaf with no child list.
                    return null;
                }
            }
        }
    }
}
