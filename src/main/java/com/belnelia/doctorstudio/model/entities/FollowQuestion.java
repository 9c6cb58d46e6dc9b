/*
 * Models a follow-up questionnaire as a four-level tree: the questionnaire record holds chapters,
 * each chapter holds items, and each item holds answer options. Every level is a plain holder
 * whose getters and setters only read or write one field, with no validation, copying or derived
 * values, so any totals or checks must be done by the caller. All four classes implement
 * Serializable and are static nested, so a whole tree can be serialized without an outer-instance
 * reference, as long as the List implementations put into it are serializable too. None declares
 * serialVersionUID, so adding, removing or retyping a field changes the computed id and breaks
 * reading instances serialized before the change.
 */
package com.belnelia.doctorstudio.model.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 随访项目
 */
public class FollowQuestion implements Serializable {

    /**
     * Unset String fields stay null, and nothing here fills defaults, so readers must handle null
     * for each of them.
     */
    private String DiseaseCode;
    private String DiseaseName;
    private String ResultDetail;
    /**
     * Chapters, items and options each have their own ResultID field; they are independent and
     * nothing in these classes keeps them equal.
     */
    private String ResultID;
    /**
     * Typed as Object, so it holds whatever a setter receives; getTestDate hands that value back
     * uncast, and callers must check its runtime type before treating it as a date or string.
     */
    private Object TestDate;
    private String TestIP;
    private String TestPaperCode;
    private String TestPaperDescription;
    /**
     * Also typed as Object, unlike the item-level TestScore, which is a double; a String, a boxed
     * number or null may end up here.
     */
    private Object TestScore;
    private String TestpaperID;
    private String TestPaperName;
    private String TestPaperSource;
    private String TestResult;
    /**
     * Primitive int, so a status that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int TestStatus;
    /**
     * Kept as a String, so any arithmetic with the numeric item scores needs parsing first; the
     * accessor names follow this spelling, so renaming the field means renaming getTotolScore and
     * setTotolScore too.
     */
    private String TotolScore;
    private String UserID;

    public String getDiseaseCode() {
        return DiseaseCode;
    }

    public void setDiseaseCode(String DiseaseCode) {
        this.DiseaseCode = DiseaseCode;
    }

    public String getDiseaseName() {
        return DiseaseName;
    }

    public void setDiseaseName(String DiseaseName) {
        this.DiseaseName = DiseaseName;
    }

    public String getResultDetail() {
        return ResultDetail;
    }

    public void setResultDetail(String ResultDetail) {
        this.ResultDetail = ResultDetail;
    }

    public String getResultID() {
        return ResultID;
    }

    public void setResultID(String ResultID) {
        this.ResultID = ResultID;
    }

    /**
     * With both overloads present, an argument whose static type is String binds here and one
     * typed Object binds to the overload below; both write the same field, so the stored value is
     * the same either way.
     */
    public void setTestDate(String TestDate) {
        this.TestDate = TestDate;
    }

    public Object getTestDate() {
        return TestDate;
    }

    public void setTestDate(Object TestDate) {
        this.TestDate = TestDate;
    }

    public String getTestIP() {
        return TestIP;
    }

    public void setTestIP(String TestIP) {
        this.TestIP = TestIP;
    }

    public String getTestPaperCode() {
        return TestPaperCode;
    }

    public void setTestPaperCode(String TestPaperCode) {
        this.TestPaperCode = TestPaperCode;
    }

    public String getTestPaperDescription() {
        return TestPaperDescription;
    }

    public void setTestPaperDescription(String TestPaperDescription) {
        this.TestPaperDescription = TestPaperDescription;
    }

    public Object getTestScore() {
        return TestScore;
    }

    public void setTestScore(Object TestScore) {
        this.TestScore = TestScore;
    }

    public String getTestpaperID() {
        return TestpaperID;
    }

    public void setTestpaperID(String TestpaperID) {
        this.TestpaperID = TestpaperID;
    }

    public String getTestPaperName() {
        return TestPaperName;
    }

    public void setTestPaperName(String TestPaperName) {
        this.TestPaperName = TestPaperName;
    }

    public String getTestPaperSource() {
        return TestPaperSource;
    }

    public void setTestPaperSource(String TestPaperSource) {
        this.TestPaperSource = TestPaperSource;
    }

    public String getTestResult() {
        return TestResult;
    }

    public void setTestResult(String TestResult) {
        this.TestResult = TestResult;
    }

    public int getTestStatus() {
        return TestStatus;
    }

    public void setTestStatus(int TestStatus) {
        this.TestStatus = TestStatus;
    }

    public String getTotolScore() {
        return TotolScore;
    }

    public void setTotolScore(String TotolScore) {
        this.TotolScore = TotolScore;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    /**
     * Null until setChapterList is called; the getter returns the stored list itself, so a
     * caller's changes to that list are seen by this object.
     */
    private List<ChapterListEntity> ChapterList;

    public List<ChapterListEntity> getChapterList() {
        return ChapterList;
    }

    public void setChapterList(List<ChapterListEntity> ChapterList) {
        this.ChapterList = ChapterList;
    }

    /**
     * One chapter of the questionnaire; static nesting means it carries no reference to its
     * FollowQuestion, so a chapter can be serialized or passed on by itself.
     */
    public static class ChapterListEntity implements Serializable{
        private String ChapterCode;
        private String ChapterDescription;
        private String ChapterID;
        private String ChapterName;
        private String ChapterSource;
        /**
         * Stored as a String; nothing in these classes parses or applies it.
         */
        private String ChapterWeight;
        /**
         * Defaults to false when never set; its accessors are isHassameoption and
         * setHassameoption.
         */
        private boolean Hassameoption;
        /**
         * Stored as given; no code here sorts chapters by it, so the position in ChapterList and
         * OrderNumber can differ.
         */
        private int OrderNumber;
        private String ResulChapterID;
        private String ResultID;
        /**
         * An int that defaults to 0; these classes do not interpret its values.
         */
        private int ShowType;
        private String TestPaperID;

        /**
         * Null until set, and like ChapterList it is stored and returned without a copy.
         */
        private List<ItemListEntity> ItemList;

        public String getChapterCode() {
            return ChapterCode;
        }

        public void setChapterCode(String ChapterCode) {
            this.ChapterCode = ChapterCode;
        }

        public String getChapterDescription() {
            return ChapterDescription;
        }

        public void setChapterDescription(String ChapterDescription) {
            this.ChapterDescription = ChapterDescription;
        }

        public String getChapterID() {
            return ChapterID;
        }

        public void setChapterID(String ChapterID) {
            this.ChapterID = ChapterID;
        }

        public String getChapterName() {
            return ChapterName;
        }

        public void setChapterName(String ChapterName) {
            this.ChapterName = ChapterName;
        }

        public String getChapterSource() {
            return ChapterSource;
        }

        public void setChapterSource(String ChapterSource) {
            this.ChapterSource = ChapterSource;
        }

        public String getChapterWeight() {
            return ChapterWeight;
        }

        public void setChapterWeight(String ChapterWeight) {
            this.ChapterWeight = ChapterWeight;
        }

        public boolean isHassameoption() {
            return Hassameoption;
        }

        public void setHassameoption(boolean Hassameoption) {
            this.Hassameoption = Hassameoption;
        }

        public int getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(int OrderNumber) {
            this.OrderNumber = OrderNumber;
        }

        public String getResulChapterID() {
            return ResulChapterID;
        }

        public void setResulChapterID(String ResulChapterID) {
            this.ResulChapterID = ResulChapterID;
        }

        public String getResultID() {
            return ResultID;
        }

        public void setResultID(String ResultID) {
            this.ResultID = ResultID;
        }

        public int getShowType() {
            return ShowType;
        }

        public void setShowType(int ShowType) {
            this.ShowType = ShowType;
        }

        public String getTestPaperID() {
            return TestPaperID;
        }

        public void setTestPaperID(String TestPaperID) {
            this.TestPaperID = TestPaperID;
        }

        public List<ItemListEntity> getItemList() {
            return ItemList;
        }

        public void setItemList(List<ItemListEntity> ItemList) {
            this.ItemList = ItemList;
        }

        /**
         * One question within a chapter; its own ChapterID and PaperID fields are separate from
         * the enclosing chapter's ChapterID and TestPaperID, and nothing keeps them in step.
         */
        public static class ItemListEntity implements Serializable{
            private String ChapterID;
            private String DetailID;
            private String ID;
            private String ItemAnalysis;
            private String ItemCode;
            private String ItemContent;
            private String ItemID;
            /**
             * An int, while MaxScores, MinScores and TestScore are doubles, so an expression that
             * mixes them is computed in double; an unset ItemScore reads as 0.
             */
            private int ItemScore;
            private int ItemType;
            /**
             * MaxScores and MinScores are stored independently; no check keeps MinScores at or
             * below MaxScores.
             */
            private double MaxScores;
            private double MinScores;
            private int OrderNumber;
            private String PaperID;
            private String ResultAnalysis;
            private String ResultID;
            private int ResultLevel;
            /**
             * A primitive double that defaults to 0.0, so an item whose score was never set reads
             * the same as a score of 0.
             */
            private double TestScore;
            private String TpID;

            /**
             * The lowercase parameter name differs from the capitalized field, so the bare
             * assignment writes the field; renaming the parameter to match the field would turn it
             * into a self-assignment that leaves the field unchanged.
             */
            public void setChapterID(String chapterID) {
                ChapterID = chapterID;
            }

            public void setDetailID(String detailID) {
                DetailID = detailID;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setItemAnalysis(String itemAnalysis) {
                ItemAnalysis = itemAnalysis;
            }

            public void setItemCode(String itemCode) {
                ItemCode = itemCode;
            }

            public void setItemContent(String itemContent) {
                ItemContent = itemContent;
            }

            public void setItemID(String itemID) {
                ItemID = itemID;
            }

            public void setItemScore(int itemScore) {
                ItemScore = itemScore;
            }

            public void setItemType(int itemType) {
                ItemType = itemType;
            }

            public double getMaxScores() {
                return MaxScores;
            }

            public void setMaxScores(double maxScores) {
                MaxScores = maxScores;
            }

            public double getMinScores() {
                return MinScores;
            }

            public void setMinScores(double minScores) {
                MinScores = minScores;
            }

            /**
             * Assigns the OptionList field declared further down; Java lets a method use a field
             * declared later in the class.
             */
            public void setOptionList(List<OptionListEntity> optionList) {
                OptionList = optionList;
            }

            public void setOrderNumber(int orderNumber) {
                OrderNumber = orderNumber;
            }

            public String getPaperID() {
                return PaperID;
            }

            public void setPaperID(String paperID) {
                PaperID = paperID;
            }

            public String getResultAnalysis() {
                return ResultAnalysis;
            }

            public void setResultAnalysis(String resultAnalysis) {
                ResultAnalysis = resultAnalysis;
            }

            public void setResultID(String resultID) {
                ResultID = resultID;
            }

            public int getResultLevel() {
                return ResultLevel;
            }

            public void setResultLevel(int resultLevel) {
                ResultLevel = resultLevel;
            }

            public void setTestScore(double testScore) {
                TestScore = testScore;
            }

            public void setTpID(String tpID) {
                TpID = tpID;
            }

            public String getChapterID() {
                return ChapterID;
            }

            public String getDetailID() {
                return DetailID;
            }

            public String getItemAnalysis() {
                return ItemAnalysis;
            }

            public String getItemCode() {
                return ItemCode;
            }

            public String getItemContent() {
                return ItemContent;
            }

            public String getItemID() {
                return ItemID;
            }

            public int getItemScore() {
                return ItemScore;
            }

            public int getItemType() {
                return ItemType;
            }

            /**
             * Returns the stored list itself, or null if setOptionList was never called.
             */
            public List<OptionListEntity> getOptionList() {
                return OptionList;
            }

            public int getOrderNumber() {
                return OrderNumber;
            }

            public String getResultID() {
                return ResultID;
            }

            public double getTestScore() {
                return TestScore;
            }

            public String getTpID() {
                return TpID;
            }

            /**
             * Null until setOptionList is called.
             */
            private List<OptionListEntity> OptionList;

            /**
             * One selectable answer of an item, carrying its code, text, score, selection state
             * and the ids and names of whoever created and last edited it.
             */
            public static class OptionListEntity implements Serializable{
                private String AnswerID;
                private String AnswerInput;
                /**
                 * Creation and edit times are kept as raw Strings; nothing here parses or formats
                 * them.
                 */
                private String CreateDateTime;
                private String CreateUserID;
                private String CreateUserName;
                private int OrderNumber;
                private String EditTime;
                private String EditUserID;
                private String EditUserName;
                /**
                 * Its accessors are isDeleted and setDeleted, so bean-style tools see the property
                 * as deleted rather than IsDeleted.
                 */
                private boolean IsDeleted;
                private String OptionCode;
                private String OptionContent;
                private String OptionID;
                /**
                 * Readable through getOptionScore, but this class has no setter for it, so it
                 * stays 0 unless it is set by some other route.
                 */
                private int OptionScore;
                private String OwnerID;
                private String OwnerName;
                private String ResultID;
                private String RightKey;
                /**
                 * Defaults to false; it is written by setSelected and read by isSelected.
                 */
                private boolean Selected;

                public String getAnswerID() {
                    return AnswerID;
                }

                public void setAnswerID(String AnswerID) {
                    this.AnswerID = AnswerID;
                }

                public String getAnswerInput() {
                    return AnswerInput;
                }

                public void setAnswerInput(String AnswerInput) {
                    this.AnswerInput = AnswerInput;
                }

                public String getCreateDateTime() {
                    return CreateDateTime;
                }

                public void setCreateDateTime(String CreateDateTime) {
                    this.CreateDateTime = CreateDateTime;
                }

                public String getCreateUserID() {
                    return CreateUserID;
                }

                public void setCreateUserID(String CreateUserID) {
                    this.CreateUserID = CreateUserID;
                }

                public String getCreateUserName() {
                    return CreateUserName;
                }

                public void setCreateUserName(String CreateUserName) {
                    this.CreateUserName = CreateUserName;
                }

                public int getOrderNumber() {
                    return OrderNumber;
                }

                public void setOrderNumber(int OrderNumber) {
                    this.OrderNumber = OrderNumber;
                }

                public String getEditTime() {
                    return EditTime;
                }

                public void setEditTime(String EditTime) {
                    this.EditTime = EditTime;
                }

                public String getEditUserID() {
                    return EditUserID;
                }

                public void setEditUserID(String EditUserID) {
                    this.EditUserID = EditUserID;
                }

                public String getEditUserName() {
                    return EditUserName;
                }

                public void setEditUserName(String EditUserName) {
                    this.EditUserName = EditUserName;
                }

                public boolean isDeleted() {
                    return IsDeleted;
                }

                /**
                 * The parameter is named Deleted, not IsDeleted, so the bare assignment reaches
                 * the field without needing this.
                 */
                public void setDeleted(boolean Deleted) {
                    IsDeleted = Deleted;
                }

                public String getOptionCode() {
                    return OptionCode;
                }

                public void setOptionCode(String OptionCode) {
                    this.OptionCode = OptionCode;
                }

                public String getOptionContent() {
                    return OptionContent;
                }

                public void setOptionContent(String OptionContent) {
                    this.OptionContent = OptionContent;
                }

                public String getOptionID() {
                    return OptionID;
                }

                public void setOptionID(String OptionID) {
                    this.OptionID = OptionID;
                }

                public int getOptionScore() {
                    return OptionScore;
                }

                public String getOwnerID() {
                    return OwnerID;
                }

                public void setOwnerID(String OwnerID) {
                    this.OwnerID = OwnerID;
                }

                public String getOwnerName() {
                    return OwnerName;
                }

                public void setOwnerName(String OwnerName) {
                    this.OwnerName = OwnerName;
                }

                public String getResultID() {
                    return ResultID;
                }

                public void setResultID(String ResultID) {
                    this.ResultID = ResultID;
                }

                public String getRightKey() {
                    return RightKey;
                }

                public void setRightKey(String RightKey) {
                    this.RightKey = RightKey;
                }

                public boolean isSelected() {
                    return Selected;
                }

                public void setSelected(boolean Selected) {
                    this.Selected = Selected;
                }
            }
        }
    }
}
